/*
 * Turns each known server error code, passed as text, into its user message; codes 1001 to 1004
 * and 500 are checked.
 */
package mbp.com.calendar.utils.urlget;

import static org.junit.Assert.assertEquals;

import mbp.com.calendar.AppTestBase;

import org.junit.Test;

public class WrongCodeVOTest extends AppTestBase {

    @Test
    public void codesBecomeMessages() {
        assertEquals("手机号已被注册", WrongCodeVO.getErrorcode("1001"));
        assertEquals("上传参数为空", WrongCodeVO.getErrorcode("1002"));
        assertEquals("验证码不正确", WrongCodeVO.getErrorcode("1003"));
        assertEquals("验证码未生成", WrongCodeVO.getErrorcode("1004"));
        assertEquals("服务器错误，请稍后重试", WrongCodeVO.getErrorcode("500"));
    }
}
