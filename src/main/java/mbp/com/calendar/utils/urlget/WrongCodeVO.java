/*
 * Maps server codes 1001–1004 to user messages, and any other code to a generic server-error
 * message.
 */
package mbp.com.calendar.utils.urlget;

public class WrongCodeVO {
	public static String getErrorcode(String code){
		String errorcode="";
		if(code.equals("1001")){
			errorcode = "手机号已被注册";
		}else if(code.equals("1002")){
			errorcode = "上传参数为空";
		}else if(code.equals("1003")){
			errorcode = "验证码不正确";
		}else if(code.equals("1004")){
			errorcode = "验证码未生成";
		}else {
			errorcode ="服务器错误，请稍后重试";
		}
		
		return errorcode;
	}
}
