/*
 * Joins UrlVO.Host_Url to each path once, when the class loads, so a later change to Host_Url does
 * not reach these addresses.
 */
package mbp.com.calendar.utils;

import mbp.com.calendar.utils.urlget.UrlVO;

public class HttpAddress {
    public static String LOGIN = UrlVO.Host_Url + UrlVO.Login_Url;
    public static String reg = UrlVO.Host_Url + UrlVO.Res_Url;
    public static String changepw = UrlVO.Host_Url + UrlVO.ChangePSW_Url;
    public static String update = UrlVO.Host_Url + UrlVO.ChangeData_Url;
}
