/*
 * Sends HTTP GET and POST requests and keeps their outcome in two fields: input holds the latest
 * response body a request method stored, and wrongcode holds the latest code passed to
 * setWrongcode. Every request method builds its own client. On status 200 each one writes the body
 * through setInput, and all but uploadmain return "success". What happens on other statuses or on
 * exceptions differs by method: a toast, a "failed" or "error" result, or an empty string. No
 * client is reused, so a session cookie moves between calls only through UrlVO: getCookiesData,
 * postCookiesData and Postlogin save it there, and getSendCookiesData, postData and
 * postFormsendCookiesData read it back into a Cookie header.
 */
package mbp.com.calendar.utils.urlget;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UrLClient {
	/**
	 * Body of the latest response a request method stored. A request that fails before reaching
	 * setInput leaves it unchanged, so it can still hold an earlier call's body; read it only
	 * after a call reported success.
	 */
	private String input;
	/**
	 * Status text from the last setWrongcode call, such as "404". A later successful request does
	 * not clear it.
	 */
	private String wrongcode;

	public String getWrongcode() {
		return wrongcode;
	}

	/**
	 * Records the code and shows a short toast chosen by the code: one text each for "404", "403"
	 * and "500", and a shared text for any other code, such as "502". The code must not be null,
	 * because equals is called on it. The Context is used only to build the toast.
	 */
	public void setWrongcode(String wrongcode, Context wrongcontext) {
		this.wrongcode = wrongcode;
		// The comparison is on strings, so callers pass String.valueOf of the numeric status, e.g.
		// 403 becomes "403".
		if (wrongcode.equals("404")) {
			Toast.makeText(wrongcontext, "访问接口失效", Toast.LENGTH_SHORT)
					.show();

		} else if (wrongcode.equals("403")) {
			Toast.makeText(wrongcontext, "服务器禁止执行访问 ", Toast.LENGTH_SHORT)
					.show();

		} else if (wrongcode.equals("500")) {

			Toast.makeText(wrongcontext, "内部服务器错误", Toast.LENGTH_SHORT).show();
		} else {

			Toast.makeText(wrongcontext, "服务器连接失败", Toast.LENGTH_SHORT)
					.show();
		}

	}

	public String getInput() {
		return input;
	}

	public void setInput(String input) {
		this.input = input;
	}

	/*
	 * 连接LR获取Cookie
	 */
	public String getCookiesData(String url, Context urlcontext) {
		// GETs url and, on status 200, saves the session cookie for later calls. Returns "success"
		// only on 200. On another status setWrongcode shows the toast, and on an exception the
		// catch blocks do; in both cases the empty string is returned.
		String isConnect = "";
		HttpGet httpRequest = new HttpGet(url);
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Both timeouts are in milliseconds, so connecting and waiting for data are each
			// capped at 20 seconds.
			httpclient.getParams().setParameter("http.connection.timeout",
					20000);
			httpclient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			System.out.println(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// EntityUtils.toString reads the whole entity and decodes it with the charset the
				// response declares; UTF-8 is not forced here as it is in convertStreamToString.
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);

				// This store belongs to the client created above, so it holds only cookies set
				// during this exchange.
				CookieStore mCookieStore = httpclient.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				if (cookies.isEmpty()) {

					System.out.println("Cookies为空");

				} else {

					// Each pass overwrites UrlVO.JSESSIONID and the saved value, so only the last
					// cookie in the list survives: with cookies a=1 then b=2, the stored string
					// ends as "b=2".
					for (int i = 0; i < cookies.size(); i++) {
						Log.d("Cookie", cookies.get(i).getName());
						UrlVO.JSESSIONID = cookies.get(i).getName() + "="
								+ cookies.get(i).getValue();
						UrlVO.saveShareData("JSESSIONID", UrlVO.JSESSIONID,
								urlcontext);

					}

				}

				isConnect = "success";

			} else {
				setWrongcode(
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()), urlcontext);

			}

		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so this handler must come before the
			// IOException one. Connect and read timeouts raise IOException subtypes and land in
			// the next handler.
			e.printStackTrace();

			Toast.makeText(urlcontext, "读取超时或连接错误", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			e.printStackTrace();

			Toast.makeText(urlcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		return isConnect;

	}

	/*
	 * 连接LR获取Cookie并发送cookie
	 */

	public String getSendCookiesData(String url, Context urlcontext) {
		// Same GET and results as getCookiesData, except that it sends the saved cookie instead of
		// saving new ones.
		String isConnect = "";
		HttpGet httpRequest = new HttpGet(url);
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// The header is added only when the saved value is not the literal "false".
			// getShareData is called twice: once to check the value and once to send it.
			if (!UrlVO.getShareData("JSESSIONID", urlcontext).equals("false")) {

				httpRequest.setHeader("Cookie",
						UrlVO.getShareData("JSESSIONID", urlcontext));

			}

			httpclient.getParams().setParameter("http.connection.timeout",
					20000);
			httpclient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			System.out.println(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);

				isConnect = "success";

			} else {

				setWrongcode(
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()), urlcontext);

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();

			Toast.makeText(urlcontext, "读取超时或连接错误", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			e.printStackTrace();

			Toast.makeText(urlcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		return isConnect;

	}

	/*
	 * GET 连接
	 */
	public String getData(String url, Context urlcontext) {
		// GET without cookies. Unlike the GETs above, a 404 stores its error body in input without
		// a toast, and a 500 stores its body and also shows the toast. Both return the empty
		// string.
		String isConnect = "";
		// HttpGet连接对象
		HttpGet httpRequest = new HttpGet(url);
		try {
			// 取得HttpClient 对象
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter("http.connection.timeout",
					20000);
			httpclient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);
				isConnect = "success";

			} else if (httpResponse.getStatusLine().getStatusCode() == 404) {
				// No toast here, so a caller sees a 404 only through the empty result and the
				// error body now in input.
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);

			} else if (httpResponse.getStatusLine().getStatusCode() == 500) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);

				setWrongcode(
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()), urlcontext);

			} else {
				setWrongcode(
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()), urlcontext);

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();

			Toast.makeText(urlcontext, "读取超时或连接错误", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(urlcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		return isConnect;

	}
	
	/*
	 * getJSON 连接
	 */
	public String getJSONData(String url, Context urlcontext,JSONObject jsb) {
		// Same GET and status handling as getData, step for step.
		String isConnect = "";
		// HttpGet连接对象
		HttpGet httpRequest = new HttpGet(url);
		try {
			// 取得HttpClient 对象
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter("http.connection.timeout",
					20000);
			httpclient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);
				isConnect = "success";

			} else if (httpResponse.getStatusLine().getStatusCode() == 404) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);

			} else if (httpResponse.getStatusLine().getStatusCode() == 500) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);

				setWrongcode(
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()), urlcontext);

			} else {
				setWrongcode(
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()), urlcontext);

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();

			Toast.makeText(urlcontext, "读取超时或连接错误", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(urlcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}

		return isConnect;

	}

	/*
	 * GET 连接
	 */
	public String connectHttp(String strurl) {
		// Uses HttpURLConnection and shows no toasts, so it needs no Context. Returns "success" on
		// 200, "failed" on any other status, and "error" on any exception, including a malformed
		// URL or a read timeout.
		String isConnect;
		HttpURLConnection urlConn = null;
		try {
			URL url = new URL(strurl);
			urlConn = (HttpURLConnection) url
					.openConnection();
			urlConn.setRequestMethod("GET");
			// Only the read timeout is set here, at 10 seconds; the connect phase keeps the
			// connection's default.
			urlConn.setReadTimeout(10000);
			urlConn.setRequestProperty("Accept-Charset", "UTF-8");
			// getResponseCode connects and sends the request, so network errors surface here and
			// fall to the catch.
			if (urlConn.getResponseCode() == 200) {
				String str = convertStreamToString(urlConn.getInputStream());
				setInput(str);
				isConnect = "success";
			} else {
				isConnect = "failed";
			}
		} catch (Exception e) {
			Log.i("http", e.toString());
			isConnect = "error";
		} finally {
			// The finally block runs on all three outcomes, so the connection is released whether
			// the read succeeded or threw.
			if (urlConn != null) urlConn.disconnect();
		}
		return isConnect;
	}

	/**
	 * Drains the stream fully, closes it in every case, and decodes the collected bytes as UTF-8
	 * no matter what the server declares. An empty stream yields the empty string.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		// 一个StringBuilder对象保存着一系列字符串
		StringBuilder sb = new StringBuilder();
		// 创建一个4k大小的字节数组存储空间
		byte[] bytes = new byte[4096];
		// 先收集全部字节再统一解码，避免多字节字符被缓冲区边界截断
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// size为本次读取的字节数，下边循环功能：读取输入流中的内容
		int size = 0;
		try {
			// read returns -1 at end of stream, and the array is never empty, so 0 does not occur
			// here. If a read fails partway, the failure is passed on and nothing is returned.
			while ((size = is.read(bytes)) > 0) {
				buffer.write(bytes, 0, size);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrowing after the trace passes the failure to the caller, after the finally block
			// below has closed the stream; connectHttp turns it into "error".
			throw e;
		} finally {
			try {
				// A failure to close is only printed, so it neither replaces the result nor hides
				// an exception already being thrown.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		sb.append(new String(buffer.toByteArray(), Charset.forName("UTF-8")));
		/*
		 * sb.toString()会将StringBuilder对象的数据转换成字符串，并将该字符串对象返回
		 */
		return sb.toString();
	}

	/*
	 * Post提交并保存cookies
	 */
	public String postCookiesData(String url, JSONObject obj,
			Context urlcontext) {
		// POSTs the JSON object's text as the body and, on 200, saves the response cookies the
		// same way getCookiesData does. Other statuses go to setWrongcode. Every failure returns
		// the empty string.
		String isConnect = "";
		HttpPost httpPost = new HttpPost(url);
		try {

			// StringEntity encodes obj.toString() as UTF-8. obj must not be null: toString is
			// called on it, and the resulting NullPointerException is not one of the two
			// exceptions caught below.
			httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter("http.connection.timeout",
					20000);
			httpclient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			System.out.println(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);
				CookieStore mCookieStore = httpclient.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				if (cookies.isEmpty()) {

					System.out.println("Cookies为空");

				} else {

					for (int i = 0; i < cookies.size(); i++) {
						Log.d("Cookie", cookies.get(i).getName());
						UrlVO.JSESSIONID = cookies.get(i).getName() + "="
								+ cookies.get(i).getValue();
						UrlVO.saveShareData("JSESSIONID", UrlVO.JSESSIONID,
								urlcontext);

					}

				}

				isConnect = "success";

			} else {
				setWrongcode(
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()), urlcontext);

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Toast.makeText(urlcontext, "读取超时或连接错误", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(urlcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		return isConnect;

	}

	/*
	 * 
	 * JSON格式提交
	 */

	public String postJsonData(String url, JSONObject obj, Context urlcontext)
			throws JSONException {
		// POSTs JSON with an explicit content type and no cookie. Returns "success" on 200; any
		// other status goes through setWrongcode and returns the empty string.
		String isConnect = "";
		HttpPost httpPost = new HttpPost(url);
		// addHeader puts the header on the request itself, next to whatever headers the entity
		// brings.
		httpPost.addHeader("content-type", "application/json");

		try {

			httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter("http.connection.timeout",
					20000);
			httpclient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			System.out.println(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);
				isConnect = "success";

			} else {
				setWrongcode(
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()), urlcontext);

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();

			Toast.makeText(urlcontext, "读取超时或连接错误", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			e.printStackTrace();

			Toast.makeText(urlcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		return isConnect;

	}

	/*
	 * Post 方式提交,json数据
	 */
	public String postData(String url, JSONObject obj, Context urlcontext) {
		// POSTs JSON with the saved cookie attached. Only 200 and 500 are handled: a 500 stores
		// the error body and shows the setWrongcode toast. Any other status returns the empty
		// string with no toast and leaves input and wrongcode as they were.
		String isConnect = "";
		HttpPost httpPost = new HttpPost(url);
		try {

			httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Same "false" check as in getSendCookiesData. The header must be set before execute
			// to reach the request.
			if (!UrlVO.getShareData("JSESSIONID", urlcontext).equals("false")) {

				httpPost.setHeader("Cookie",
						UrlVO.getShareData("JSESSIONID", urlcontext));

			}

			httpclient.getParams().setParameter("http.connection.timeout",
					20000);
			httpclient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			System.out.println(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);
				isConnect = "success";

			} else if (httpResponse.getStatusLine().getStatusCode() == 500) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);
				setWrongcode(
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()), urlcontext);

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Toast.makeText(urlcontext, "读取超时或连接错误", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(urlcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		return isConnect;

	}

	/*
	 * Post 方式提交
	 */
	public String PostHttp(String url, List<NameValuePair> params,
			Context context) {
		// Sends params as a URL-encoded form and returns "success", "failed" for any status other
		// than 200, or "error" on an exception. No timeouts are set, so the client's defaults
		// apply.
		String isConnect;
		HttpPost httpPost = new HttpPost(url);
		try {
			// UTF-8 form encoding turns the pairs (user, "a b") and (id, "1") into the body
			// "user=a+b&id=1".
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);
				isConnect = "success";
			} else {
				isConnect = "failed";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			isConnect = "error";
		} catch (IOException e) {
			e.printStackTrace();
			isConnect = "error";
		}
		return isConnect;
	}

	/*
	 * 登入提交获取cookie
	 */
	public String Postlogin(String url, List<NameValuePair> params,
			Context context) {
		// Same form POST and three results as PostHttp. On 200 it also saves cookies as
		// getCookiesData does, so a successful call leaves the cookie ready for the cookie-sending
		// methods.
		String isConnect;
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpPost);
			System.out.println(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);

				CookieStore mCookieStore = httpclient.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				if (cookies.isEmpty()) {

					System.out.println("Cookies为空");

				} else {

					for (int i = 0; i < cookies.size(); i++) {
						Log.d("Cookie", cookies.get(i).getName());
						UrlVO.JSESSIONID = cookies.get(i).getName() + "="
								+ cookies.get(i).getValue();
						UrlVO.saveShareData("JSESSIONID", UrlVO.JSESSIONID,
								context);

					}

				}

				isConnect = "success";
			} else {
				isConnect = "failed";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			isConnect = "error";
		} catch (IOException e) {
			e.printStackTrace();
			isConnect = "error";
		}
		return isConnect;
	}

	/*
	 * 注册提交获取cookie
	 */
	public String regHttp(String url, List<NameValuePair> params,
			Context context) {
		// Same form POST and results as Postlogin, except that on 200 the cookies are only logged
		// by name and nothing is written to UrlVO.
		String isConnect;
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpPost);
			System.out.println(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);

				CookieStore mCookieStore = httpclient.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				if (cookies.isEmpty()) {

					System.out.println("Cookies为空");

				} else {

					for (int i = 0; i < cookies.size(); i++) {
						Log.d("Cookie", cookies.get(i).getName());

					}

				}

				isConnect = "success";
			} else {
				isConnect = "failed";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			isConnect = "error";
		} catch (IOException e) {
			e.printStackTrace();
			isConnect = "error";
		}
		return isConnect;
	}

	/*
	 * Post表单提交
	 */
	public String postFormsendCookiesData(String url, List<NameValuePair> params,
			Context urlcontext) {
		// Form POST with the saved cookie attached. Returns "success" on 200, and "error" on 500
		// after storing the error body. Any other status returns the empty string with no toast.
		// Exceptions show a toast and also return the empty string.
		String isConnect = "";
		HttpPost httpPost = new HttpPost(url);
		try {

			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient httpclient = new DefaultHttpClient();
			// Same "false" check as the other cookie-sending methods.
			if (!UrlVO.getShareData("JSESSIONID", urlcontext).equals("false")) {

				httpPost.setHeader("Cookie",
						UrlVO.getShareData("JSESSIONID", urlcontext));

			}
			httpclient.getParams().setParameter("http.connection.timeout",
					20000);
			httpclient.getParams().setParameter("http.socket.timeout", 20000);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			System.out.println(httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);
				isConnect = "success";
			} else if (httpResponse.getStatusLine().getStatusCode() == 500) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				setInput(result);
				System.out.println("result:" + result);
				isConnect = "error";
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Toast.makeText(urlcontext, "读取超时或连接错误", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			e.printStackTrace();

			Toast.makeText(urlcontext, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		return isConnect;

	}

	/*
	 * 文件传输
	 */
	public String uploadmain(String url, File file, Context context) {
		// Uploads file as the raw request body, with no timeouts set. On 200 the response body
		// goes to input; other statuses change nothing. Any exception, of any type, is shown as
		// its own text in a long toast.
		String isConnect = "";
		HttpPost request = new HttpPost(url);
		HttpClient httpClient = new DefaultHttpClient();
		// FileEntity reads the file only when the request is written, so a missing file surfaces
		// inside execute and is caught below.
		FileEntity entity = new FileEntity(file, "binary/octet-stream");
		try {
			request.setEntity(entity);
			// This sets the entity's Content-Encoding header to the same text as its content type.
			entity.setContentEncoding("binary/octet-stream");
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
				setInput(result);
			}
		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}
		return isConnect;
	}
}
