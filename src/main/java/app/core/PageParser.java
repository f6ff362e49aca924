/*
 * Fetches a post page and extracts its media from the JSON that the page embeds after
 * window.__INITIAL_STATE__. As a TimerTask, run calls fetchPage, which downloads the HTML with
 * OkHttp and hands it to parseHtml. Results go to ParseCallback: onParsed gets a ParseBean for
 * Gallery, Gallery Gif or Video articles. onEmpty means the state was found but held no usable
 * media. onError covers network failures, a missing state script and any exception.
 */
package app.core;

import android.text.TextUtils;

import com.evnovo.helo.baseclass.GlideBase;
import com.evnovo.helo.bean.ItemBean;
import com.evnovo.helo.bean.ParseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageParser extends TimerTask {
	/**
	 * Callbacks run on whichever thread calls fetchPage.
	 */
	public ParseCallback callback;
	public String url;

	public interface ParseCallback {
		void onParsed(ParseBean parseBean);

		void onEmpty();

		void onError();
	}

	public PageParser(String url, ParseCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	/**
	 * Replaces escapes of the form backslash, u and four hex digits with the character they
	 * encode, and accepts u in either case. A backslash without four valid hex digits after it is
	 * copied unchanged.
	 */
	public String decodeUnicode(String unicode) {
		if (unicode == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		int i = 0;
		int len = unicode.length();
		while (i < len) {
			char aChar = unicode.charAt(i);
			if (aChar == '\\' && i < len - 5 && (unicode.charAt(i + 1) == 'u' || unicode.charAt(i + 1) == 'U')) {
				try {
					sb.append((char) Integer.parseInt(unicode.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				} catch (NumberFormatException e) {
					// not a valid escape, keep the characters as they are
				}
			}
			sb.append(aChar);
			i++;
		}
		return sb.toString();
	}

	public final void parseHtml(String html) {
		try {
			// The non-greedy group stops at the first </script> after the marker. Without DOTALL,
			// a line break inside the state means no match, which leads to onError.
			String pattern = "window.__INITIAL_STATE__=(.*?)</script>";
			Pattern pat = Pattern.compile(pattern);
			Matcher mat = pat.matcher(html);
			if (mat.find()) {
				String script = mat.group(0);

				// Strips the marker and the closing tag, then turns JavaScript :undefined values
				// into empty strings so that org.json can parse the text.
				String json = decodeUnicode(script.replace("window.__INITIAL_STATE__=", "")
						.replace("</script>", "")
						.replaceAll(":undefined", ":\"\""));
				JSONObject state = new JSONObject(json);
				JSONObject articleDetail = state.optJSONObject("ArticleDetailInfo");
				if (articleDetail != null) {
					String articleClass = articleDetail.optString("article_class");
					String titleMsg = articleDetail.optString("title");
					// A missing publish_time gives 0. The author name and thumbnail stay empty
					// strings when the author or avatar objects are absent.
					long postTime = articleDetail.optLong("publish_time");
					JSONObject authorJ = articleDetail.optJSONObject("author");
					String authorName = "";
					String authorThumb = "";
					if (authorJ != null) {
						authorName = authorJ.optString("name");
						JSONObject avatar = authorJ.optJSONObject("avatar");
						if (avatar != null) {
							authorThumb = avatar.optString("uri");
						}
					}
					// Gallery and Gallery Gif are handled identically. Each image_detail entry
					// that has a url_list yields one item linked to its first URL. The item gets
					// type 4 for image/gif and type 3 for any other mimetype, and keeps ItemBean's
					// default type when the mimetype is missing. Entries without URLs are skipped,
					// so an empty list can still reach onParsed.
					if ("Gallery".equals(articleClass)) {
						// A missing or empty image_detail skips this block and ends at the onEmpty
						// after the class checks.
						if (articleDetail.optJSONArray("image_detail") != null
								&& articleDetail.optJSONArray("image_detail").length() > 0) {
							// Gallery
							JSONArray imageDetail = articleDetail.optJSONArray("image_detail");
							if (imageDetail != null && imageDetail.length() > 0) {
								List<ItemBean> imageBeans = new ArrayList<>();
								for (int i = 0; i < imageDetail.length(); i++) {
									JSONArray urls = imageDetail.getJSONObject(i).optJSONArray("url_list");
									if (urls != null && urls.length() > 0) {
										ItemBean itemBean = new ItemBean();
										itemBean.setLink(
												urls.getJSONObject(0).optString("url"));
										String mimetype = imageDetail.getJSONObject(i).optString("mimetype");
										Logger.log("Gallery mimetype:" + mimetype);
										if(!TextUtils.isEmpty(mimetype)) {
											if("image/gif".equals(mimetype)) {
												itemBean.setType(4);
											} else {
												itemBean.setType(3);
											}
										}
										imageBeans.add(itemBean);
									}
								}
								ParseBean pb = new ParseBean();
								pb.setDesc(titleMsg);
								pb.setPostDate(postTime);
								pb.setAuthor(authorName);
								pb.setAuthorThumb(authorThumb);
								pb.setList(imageBeans);
								callback.onParsed(pb);
								return;
							}
							callback.onEmpty();
							return;
						}
					} else if ("Gallery Gif".equals(articleClass)) {
						if (articleDetail.optJSONArray("image_detail") != null
								&& articleDetail.optJSONArray("image_detail").length() > 0) {
							// Gallery Gif
							JSONArray imageDetail = articleDetail.optJSONArray("image_detail");
							if (imageDetail != null && imageDetail.length() > 0) {
								List<ItemBean> imageBeans = new ArrayList<>();
								for (int i = 0; i < imageDetail.length(); i++) {
									JSONArray urls = imageDetail.getJSONObject(i).optJSONArray("url_list");
									if (urls != null && urls.length() > 0) {
										ItemBean itemBean = new ItemBean();
										itemBean.setLink(
												urls.getJSONObject(0).optString("url"));
										String mimetype = imageDetail.getJSONObject(i).optString("mimetype");
										Logger.log("Gallery Gif mimetype:" + mimetype);
										if(!TextUtils.isEmpty(mimetype)) {
											if("image/gif".equals(mimetype)) {
												itemBean.setType(4);
											} else {
												itemBean.setType(3);
											}
										}
										imageBeans.add(itemBean);
									}
								}
								ParseBean pb = new ParseBean();
								pb.setDesc(titleMsg);
								pb.setPostDate(postTime);
								pb.setAuthor(authorName);
								pb.setAuthorThumb(authorThumb);
								pb.setList(imageBeans);
								callback.onParsed(pb);
								return;
							}
							callback.onEmpty();
							return;
						}
					} else if ("Video".equals(articleClass)) {
						// A Video article yields one type 2 item with the video url, its duration,
						// a width * height string and share_image_url as its thumbnail. Missing
						// numbers become 0.
						if (articleDetail.optJSONObject("video") != null) {
							// Video
							String imageDetailThumb = articleDetail.optString("share_image_url");
							JSONObject videoDetail = articleDetail.optJSONObject("video");
							if (videoDetail != null) {
								int width = videoDetail.optInt("width");
								int height = videoDetail.optInt("height");
								int duration = videoDetail.optInt("duration");
								String downUrl = videoDetail.optString("url");
								ParseBean pb = new ParseBean();
								pb.setDesc(titleMsg);
								pb.setPostDate(postTime);
								pb.setAuthor(authorName);
								pb.setAuthorThumb(authorThumb);
								List<ItemBean> imageBeans = new ArrayList<>();
								ItemBean itemBean = new ItemBean();
								itemBean.setType(2);
								itemBean.setwAndh(width + " * " + height);
								itemBean.setDuration(duration);
								itemBean.setLink(downUrl);
								itemBean.setVideoThumb(imageDetailThumb);
								imageBeans.add(itemBean);
								pb.setList(imageBeans);
								callback.onParsed(pb);
								return;
							}
							callback.onEmpty();
							return;
						}
					}
				}
				// Reached when ArticleDetailInfo is absent, the class is not one of the three
				// above, or the class matched but its media block was missing.
				callback.onEmpty();
			} else {
				// A page without the state script counts as an error, not as empty.
				callback.onError();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parsing or runtime error becomes onError, including one thrown from inside a
			// callback.
			callback.onError();
		}
	}

	/**
	 * Builds a new OkHttpClient on each call with 20-second connect and read timeouts, and runs
	 * the request synchronously on the calling thread.
	 */
	public final void fetchPage() {
		try {
			if (!TextUtils.isEmpty(url)) {
				Request request = new Request.Builder()
						.url(url)
						.removeHeader("User-Agent")
						.addHeader("User-agent", GlideBase.getUA())
						.build();
				Response response = new OkHttpClient.Builder()
						.connectTimeout(20L, TimeUnit.SECONDS)
						.readTimeout(20L, TimeUnit.SECONDS)
						.build()
						.newCall(request).execute();
				// A non-2xx status or an empty url ends in onError. On success, the body is read
				// into a String and parsed on this same thread.
				if (response.isSuccessful()) {
					String html = response.body().string();
					if (html != null) {
						parseHtml(html);
						return;
					}
				}
				response.close();
			}
			callback.onError();
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError();
		}
	}

	@Override
	public void run() {
		fetchPage();
	}
}
