/*
 * Sends HTTP requests on a thread pool and reports each outcome to a NetLoadListener as a BackData
 * result code and payload. Callers set the url, method and parameters on the shared instance, then
 * call loader. loader adds the common fields and a signature, stores a copy of the parameters
 * under the digest of the url in keyParams, and submits the request. The worker builds a GET query
 * or a POST form body, and on a 2xx status analyseStream reads the body and checks that it parses
 * as ServiceData. A result reaches the listener only while its url-and-parameters key still
 * matches the latest request recorded in loadUrl and loadKey.
 */
package com.renvivex.manage.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvivex.manage.R;
import com.renvivex.manage.app.AppApplication;
import com.renvivex.manage.bean.ServiceData;
import com.renvivex.manage.format.CommonUtils;
import com.renvivex.manage.format.JsonValidator;
import com.renvivex.manage.thread.ThreadPoolManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NetService {
	/**
	 * One instance, created by getInstance, holds the working parameter map and request settings,
	 * so every caller that uses getInstance shares them.
	 */
	private static NetService service;
	/**
	 * Parameters build up across calls: setParams adds, loader adds the common fields, and only
	 * clearParams empties the map, so values from an earlier request stay unless it is called.
	 */
	private Map<String, String> params = new ConcurrentHashMap<String, String>();
	/**
	 * Holds a parameter snapshot per url digest; a later request to the same url replaces the
	 * entry that an earlier in-flight request will compare against.
	 */
	Map<String, Map<String, String>> keyParams = new ConcurrentHashMap<String, Map<String, String>>();
	/**
	 * Both values are milliseconds: 10 s to read and 60 s to connect.
	 */
	private static final int READ_TIME_OUT = 10 * 1000;
	private static final int CONNECT_TIME_OUT = 60 * 1000;
	private ServiceContentHandler serviceContentHandler;
	private int readTimeOut = READ_TIME_OUT;
	/**
	 * The worker reads this field when it runs, not when it is submitted, so a change made before
	 * a queued task starts still applies to it.
	 */
	int connectTimeOut = CONNECT_TIME_OUT;
	/**
	 * Only the exact string "GET" selects the query-string path; any other value, including "get",
	 * sends a POST.
	 */
	String httpMethod = "POST";
	private String url;
	/**
	 * loadUrl and loadKey name the most recently submitted request; analyseStream compares every
	 * response against them.
	 */
	String loadUrl;
	String loadKey;
	/**
	 * Refreshed on every getInstance call, so loader always reads the current common values.
	 */
	static CommonParameters commonP;
	ThreadPoolManager exec = new ThreadPoolManager();

	public NetService() {
		// The pool exists before any request can be submitted through exec.
		exec.createPool();
	}

	public static NetService getInstance() {
		if (service == null) {
			service = new NetService();
		}
		commonP = CommonParameters.getInstance();
		return service;
	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public void setUrl(String url) {
		// The server override is applied when the url is set, so a later change to the system
		// property does not affect a url already stored.
		this.url = serverUrl(url);
	}

	/** 系统属性 renvivex.server 设置时, 以其替换地址的协议与主机 */
	public static String serverUrl(String url) {
		String server = System.getProperty("renvivex.server");
		if (server == null || server.equals("") || url == null) {
			return url;
		}
		// The pattern matches the scheme, "://" and everything up to the first slash, so only the
		// path and query survive; a url without a scheme is returned unchanged, and replaceFirst
		// treats $ and \ in the property value as replacement syntax.
		return url.replaceFirst("^[a-zA-Z]+://[^/]+", server);
	}

	public void setParams(String key, String value) {
		this.params.put(key, value);
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void setSrviceContentHandler(ServiceContentHandler handler) {
		this.serviceContentHandler = handler;
	}

	/**
	 * Only the working map is cleared; snapshots already stored in keyParams are kept.
	 */
	public void clearParams() {
		if (params.size() > 0) {
			params.clear();
		}
	}

	public void loader(NetLoadListener loadListener) {
		// Passing null replaces any handler set earlier through setSrviceContentHandler.
		loader(loadListener, null);
	}

	public void loader(NetLoadListener loadListener,
			ServiceContentHandler handler) {
		serviceContentHandler = handler;
		// With a network state of 0 nothing is sent; the listener is called at once, on the
		// calling thread, with -1000 and the network_failure text.
		if (CommonUtils.getNetworkState(AppApplication.getContext()) == 0) {
			if (loadListener != null) {
				BackData backData = new BackData();
				backData.setNetResultCode(-1000);
				backData.setObject(AppApplication.getContext().getString(
						R.string.network_failure));
				loadListener.onloaderListener(backData);
			}
		} else {
			// These common fields overwrite any caller values under the same keys, and the
			// timestamp is fetched again on every call.
			params.put("appkey", commonP.getAppKey());
			params.put("timestamp", commonP.getTimeStamp());
			params.put("source", commonP.getSource());
			params.put("eid", commonP.getEid());
			// The token is added only when it is non-null and non-empty.
			if (!(commonP.getToken() == null) && !(commonP.getToken().equals(""))) {
				params.put("token", commonP.getToken());
			}
			/*getSign*/
			String sign = SignUtil.createSign(params);
			if (!sign.equals("")) {
				params.put("sign", sign);
			}
			// The copy keeps later setParams calls from changing what this request sends.
			keyParams.put(CommonUtils.digest(url), new HashMap<String, String>(params));
			getDataByNet(loadListener, url);

		}

	}

	private void getDataByNet(final NetLoadListener loadListener,
			final String url) {
		// Recording these before submitting marks this request as the latest, which makes
		// analyseStream drop replies to earlier ones.
		loadUrl = url;
		loadKey = CommonUtils.digest(url);
		// method and params are taken when the request is submitted, so a later loader call
		// made before this task starts does not change what it sends
		final String method = httpMethod;
		final Map<String, String> loadParams = keyParams.get(loadKey);
		exec.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				BackData backData = new BackData();
				HttpURLConnection conn = null;
				PrintWriter out = null;
				Map<String, String> map = new HashMap<String, String>();
				Map<String, String> mapKeys = new HashMap<String, String>();
				String loadingUrl = url;
				String loadListenerUrl = url;
				Map<String, String> params = loadParams;
				// An empty snapshot ends the task with no callback, so the listener never hears
				// back.
				if (params != null && params.size() == 0) {
					if (out != null) {
						out.close();
					}
					return;
				}
				try {
					if (method.equals("GET")) {
						String getStr = "";
						// Example: params {a=1, b=x y} give "a=1&b=x+y", because URLEncoder
						// encodes a space as +; the order follows map iteration, not key order.
						if (params != null && !params.isEmpty()) {
							for (Map.Entry<String, String> entry : params
									.entrySet()) {
								if (getStr.equals("")) {
									getStr = entry.getKey()
											+ "="
											+ URLEncoder.encode(
													entry.getValue(), "utf-8");
								} else {
									getStr = getStr
											+ "&"
											+ entry.getKey()
											+ "="
											+ URLEncoder.encode(
													entry.getValue(), "utf-8");
								}
							}
						}
						// With no parameters getStr is empty, so the url ends in a bare "?".
						if (loadingUrl.contains("?")) {
							loadingUrl += "&" + getStr;
						} else {
							loadingUrl += "?" + getStr;
						}
						conn = (HttpURLConnection) new URL(loadingUrl.trim())
								.openConnection();
						conn.setRequestMethod("GET");
					} else {
						// stringBuffer collects the form body and query collects the pairs
						// appended to the url.
						StringBuffer stringBuffer = new StringBuffer();
						if (params != null && !params.isEmpty()) {
							for (Map.Entry<String, String> entry : params
									.entrySet()) {
								map.put(entry.getKey(), entry.getValue());
							}
						}
						String query = "";
						Set<Map.Entry<String, String>> paramSet = params
								.entrySet();
						Iterator<Map.Entry<String, String>> it = paramSet
								.iterator();
						// When "Comment" is present, Comment and Item1 to Item4 go in the body and
						// every other key goes in the url query.
						if (params.containsKey("Comment")) {
							while (it.hasNext()) {

								Map.Entry<String, String> entry = it.next();
								if (!entry.getKey().equals("Comment")
										&& !entry.getKey().equals("Item1")
										&& !entry.getKey().equals("Item2")
										&& !entry.getKey().equals("Item3")
										&& !entry.getKey().equals("Item4")) {
									if (query.equals("")) {
										query = entry.getKey()
												+ "="
												+ URLEncoder.encode(
														entry.getValue()
																.toString(),
														"utf-8");
									} else {
										query = query
												+ "&"
												+ entry.getKey()
												+ "="
												+ URLEncoder.encode(
														entry.getValue()
																.toString(),
														"utf-8");
									}

								} else {
									if (stringBuffer.length() == 0) {
										stringBuffer.append(entry.getKey()
												+ "="
												+ URLEncoder.encode(entry
														.getValue().toString(),
														"utf-8"));
									} else {
										stringBuffer.append("&"
												+ entry.getKey()
												+ "="
												+ URLEncoder.encode(entry
														.getValue().toString(),
														"utf-8"));
									}
								}

							}
							// This trailing "&" is stripped again at the deleteCharAt step, so
							// both branches produce a body with no trailing separator.
							stringBuffer.append("&");

						} else {
							while (it.hasNext()) {
								Map.Entry<String, String> entry = it.next();
								// Without Comment, only these four keys go in the body and the
								// rest go in the url; SignUtil leaves the same keys out of the
								// signature.
								if (entry.getKey().equals("password")
										|| entry.getKey().equals("account_info")
										|| entry.getKey().equals("new_pwd")
										|| entry.getKey().equals("image")) {
									stringBuffer.append(entry.getKey());
									stringBuffer.append("=");
									stringBuffer.append(URLEncoder.encode(
											String.valueOf(entry.getValue()),
											"UTF-8"));
									stringBuffer.append("&");
								} else {
									if (query.equals("")) {
										query = entry.getKey()
												+ "="
												+ URLEncoder.encode(
														entry.getValue()
																.toString(),
														"utf-8");
									} else {
										query = query
												+ "&"
												+ entry.getKey()
												+ "="
												+ URLEncoder.encode(
														entry.getValue()
																.toString(),
														"utf-8");
									}
								}
							}
						}
						if (loadingUrl.contains("?")) {
							loadingUrl += "&" + query;

						} else {
							loadingUrl += "?" + query;

						}
						if (stringBuffer.length() > 0) {
							stringBuffer.deleteCharAt(stringBuffer.length() - 1);
						}
						conn = (HttpURLConnection) new URL(loadingUrl)
								.openConnection();
						// The body is URL-encoded ASCII, so its UTF-8 byte count equals its
						// character count.
						conn.setRequestProperty("Content-Length",
								String.valueOf(stringBuffer.toString()
										.getBytes("UTF-8").length));
						conn.setRequestProperty("content-type",
								"application/x-www-form-urlencoded");
						conn.setDoOutput(true);
						conn.setDoInput(true);
						conn.setRequestMethod("POST");
						out = new PrintWriter(conn.getOutputStream());
						out.write(stringBuffer.toString());
						out.flush();

					}

					conn.setConnectTimeout(connectTimeOut);
					conn.setReadTimeout(READ_TIME_OUT);
					conn.connect();
					// Any status outside 200 to 299 is reported as -99, with the integer status as
					// the object.
					int resultCode = conn.getResponseCode();
					if (resultCode >= 200 && resultCode < 300) {
						InputStream ins = conn.getInputStream();
						if (ins != null) {

							// The key uses this request's own snapshot and the url before the
							// query was appended, matching how analyseStream rebuilds the latest
							// key.
							mapKeys = params;
							// the key is built from the original url, not the one with the query appended
							String urlKey = createUrlKey(loadListenerUrl, mapKeys);
							analyseStream(ins, loadListener, urlKey);
						}
					} else {
						if (loadListener != null) {
							backData.setNetResultCode(-99);
							backData.setObject(resultCode);
							loadListener.onloaderListener(backData);
						}
					}
				} catch (IOException e) {
					// Malformed urls and connection or read failures are IOExceptions and are
					// reported as -99 with the exception message.
					if (loadListener != null) {
						backData.setNetResultCode(-99);
						backData.setObject(e.getMessage());
						loadListener.onloaderListener(backData);
					}
				} finally {
					if (out != null) {
						out.close();
					}
				}

			}
		});

	}

	/**
	 * Reads the whole body with readLine and joins the lines without separators, so "a\nb" arrives
	 * as "ab"; a read error keeps whatever was read before it.
	 */
	final void analyseStream(InputStream is, NetLoadListener loaderListener,
			String loadUrlStr) {
		BufferedReader bReader = new BufferedReader(new InputStreamReader(is));
		StringBuffer sBuffer = new StringBuffer();
		String str;
		BackData backData = new BackData();

		try {
			while ((str = bReader.readLine()) != null) {
				sBuffer.append(str);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bReader.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (sBuffer == null || sBuffer.equals("")) {
			backData.setNetResultCode(-1000);
			backData.setObject("");
		} else {
			JsonValidator jsonValidator = new JsonValidator();
			// The ServiceData object only proves the text parses; on success the listener gets
			// code 200 and the raw JSON string, and a null parse or any exception gives -1000 with
			// "".
			if (jsonValidator.validate(sBuffer.toString())) {
				try {
					ServiceData serviceData = null;
					Gson gson = new GsonBuilder().disableHtmlEscaping()
							.create();
					serviceData = gson.fromJson(sBuffer.toString(),
							ServiceData.class);
					if (serviceData != null) {
						backData.setNetResultCode(200);
						backData.setObject(sBuffer.toString());
					} else {
						backData.setNetResultCode(-1000);
						backData.setObject("");
					}
				} catch (Exception e) {
					backData.setNetResultCode(-1000);
					backData.setObject("");
				}

			} else {
				backData.setNetResultCode(-1000);
				backData.setObject("");
			}

		}

		// only deliver the result if it belongs to the most recent request
		if (loaderListener != null && loadUrlStr.equals(createUrlKey(loadUrl, keyParams.get(loadKey)))) {
			// The latest key is rebuilt from loadUrl and its current snapshot, so a reply is also
			// dropped when a newer request used the same url with different parameters.
			loaderListener.onloaderListener(backData);

		}

	}

	/**
	 * Builds "url?k1=v1&k2=v2" from the parameters in map iteration order with URL-encoded values,
	 * then digests it; empty or null params give the digest of "url?".
	 */
	public String createUrlKey(String loadingUrl, Map<String, String> params) {
		String getLoadingUrlKeyStr = "";
		String urlKey = null;
		try {
			if (params != null && !params.isEmpty()) {
				Iterator<Map.Entry<String, String>> it = params.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<String, String> entry = it.next();
					if (getLoadingUrlKeyStr.equals("")) {
						getLoadingUrlKeyStr = entry.getKey()
								+ "="
								+ URLEncoder.encode(entry.getValue(), "utf-8");

					} else {
						getLoadingUrlKeyStr += "&" + entry.getKey() + "="
								+ URLEncoder.encode(entry.getValue(), "utf-8");
					}
				}

			}
			if (getLoadingUrlKeyStr.contains("?")) {
				urlKey = loadingUrl + "&" + getLoadingUrlKeyStr;
			} else {
				urlKey = loadingUrl + "?" + getLoadingUrlKeyStr;
			}
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the key is the digest of the partial query string alone, without
			// the url.
			urlKey = getLoadingUrlKeyStr;
			e.printStackTrace();
		}
		if (!(urlKey == null)) {
			urlKey = CommonUtils.digest(urlKey);
		}
		return urlKey;
	}

}
