/*
 * Client for a JSON-over-HTTP server API. Each public request method builds a JSONObject from its
 * arguments or from the user settings held by CommonFunction. It sends that object through
 * postJson, or through postJsonWithFile when a file is attached, and returns the integer RESULT
 * field from the response. Responses fill caller-supplied lists, a UserData, the stored user
 * settings, or the chart table in ChartDBHelper. Every request method catches all exceptions and
 * returns whatever code it held at that point: either its preset default or the RESULT already
 * read. The two post methods share the is and jObj fields.
 */
package lib.utils;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import lib.comm.Common;
import lib.comm.CommonFunction;
import lib.comm.JSON;
import lib.data.BoardData;
import lib.data.UserData;
import lib.data.VideoData;
import lib.db.ChartDBHelper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonManager
{
	private String TAG = "JsonManager";
	/**
	 * When true, outgoing and incoming JSON bodies are logged at error level under TAG.
	 */
	boolean DEBUG = false;

	Activity act;
	ChartDBHelper chartDBHelper;
	CommonFunction mCF;
	FileManager fileManager;

	/**
	 * All three helpers are built on the same activity, which serves as their context.
	 */
	public JsonManager(Activity _act)
	{
		act = _act;
		mCF = new CommonFunction(act);
		fileManager = new FileManager(act);
		chartDBHelper = new ChartDBHelper(act);
	}

	/**
	 * Sends an empty object and returns VERSION from the response, or 0 when the call or parsing
	 * fails, because resultVersion keeps its initial value.
	 */
	public int getVersion()
	{
		int resultVersion = 0;
		try
		{
			JSONObject json = new JSONObject();

			json = postJson(Common.url_getVersion, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultVersion = json.getInt(JSON.VERSION);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultVersion;
	}

	public int doLogin()
	{
		// 310 is returned when anything fails before RESULT is read, including a null response
		// from postJson.
		int resultCode = 310;

		try
		{
			JSONObject json = new JSONObject();
			json.put(JSON.AD_ID, mCF.getAdId());

			json = postJson(Common.url_doLogin, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);
			int status = json.getInt(JSON.STATUS);

			// Only RESULT 210 with STATUS 0 stores the user key and the URL-decoded name and
			// about; any other pair clears them to 0 and null. Example: RESULT 210 with STATUS 1
			// clears the profile but still returns 210.
			if(resultCode == 210 && status == 0)
			{
				mCF.setUserKey(json.getInt(JSON.USER_KEY));
				mCF.setName(URLDecoder.decode(json.getString(JSON.NAME), "UTF-8"));
				mCF.setAbout(URLDecoder.decode(json.getString(JSON.ABOUT), "UTF-8"));
			}
			else
			{
				mCF.setUserKey(0);
				mCF.setName(null);
				mCF.setAbout(null);
			}

			// Status is stored in both branches. If STATUS were missing, the earlier getInt would
			// already have thrown, so no stored value changes and the RESULT read so far is
			// returned.
			mCF.setStatus(json.getInt(JSON.STATUS));
		}
		catch (Exception e)
		{
		}
		return resultCode;
	}

	public int doJoinFile()
	{
		JSONObject json = new JSONObject();
		int resultCode = 310;

		try
		{
			// Name and about are URL-encoded, matching the decoding in doLogin and getUserData; a
			// null name or about makes encode throw, so 310 is returned without any request.
			json.put(JSON.USER_KEY, mCF.getUserKey());
			json.put(JSON.NAME, URLEncoder.encode(mCF.getName(), "UTF-8"));
			json.put(JSON.AD_ID, mCF.getAdId());
			json.put(JSON.ABOUT, URLEncoder.encode(mCF.getAbout(), "UTF-8"));
			json = postJsonWithFile(Common.url_doJoinFile, json, fileManager.loadBitmaptoFile(10));
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);
			int key = json.getInt(JSON.USER_KEY);
			int status = json.getInt(JSON.STATUS);

			// On success the server-assigned key replaces the stored one; on any other result the
			// stored key and status stay as they were.
			if(resultCode == 210 && status == 0)
			{
				mCF.setUserKey(key);
				mCF.setStatus(status);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultCode;
	}

	public int updateProfile()
	{
		JSONObject json = new JSONObject();
		// Failure yields 0 here, as in updatePhoto and getUserBoardList, rather than 300 or 310.
		int resultCode = 0;

		try
		{
			json.put(JSON.AD_ID, mCF.getAdId());
			json.put(JSON.USER_KEY, mCF.getUserKey());
			json.put(JSON.NAME, URLEncoder.encode(mCF.getName(), "UTF-8"));
			json.put(JSON.ABOUT, URLEncoder.encode(mCF.getAbout(), "UTF-8"));

			json = postJson(Common.url_updateProfile, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);
		}
		catch (Exception e)
		{
		}
		return resultCode;
	}

	/**
	 * The flag is passed unchanged to FileManager.loadBitmaptoFile, and the File it returns is
	 * sent as the file part.
	 */
	public int updatePhoto(int flag)
	{
		JSONObject json = new JSONObject();
		int resultCode = 0;

		try
		{
			json.put(JSON.AD_ID, mCF.getAdId());
			json.put(JSON.USER_KEY, mCF.getUserKey());
			json = postJsonWithFile(Common.url_updatePhoto, json, fileManager.loadBitmaptoFile(flag));
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return resultCode;
	}

	public int getChartList(int type, ArrayList<VideoData> list)
	{
		JSONObject json = new JSONObject();
		// 300 is returned if the request or the RESULT read fails.
		int resultCode = 300;

		try
		{
			json.put(JSON.TYPE, type);

			json = postJson(Common.url_getChartList, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);

			// Entries are appended to the caller's list even when RESULT is not 200; a malformed
			// entry stops the loop, leaving the earlier entries in the list.
			JSONArray jArray = json.getJSONArray(JSON.ARRAY);
			for (int i=0; i<jArray.length(); i++)
			{
				JSONObject jObject = jArray.getJSONObject(i);

				VideoData data = new VideoData();
				data.setRank(jObject.getInt(JSON.RANK));
				// The type is copied from the request argument, not read from the response.
				data.setType(type);
				data.setTitle(jObject.getString(JSON.TITLE));
				data.setName(jObject.getString(JSON.NAME));
				data.setVideoId(jObject.getString(JSON.VIDEO_ID));
				data.setImgUrl(jObject.getString(JSON.URL));

				list.add(data);
			}

			// The stored chart for this type is replaced only after RESULT 200 and a nonempty
			// list, and the whole list is inserted, including any entries it held before this
			// call. Example: 10 new entries with RESULT 200 delete the stored chart for the type
			// and insert those 10.
			if(resultCode == 200 && list.size() > 0)
			{
				chartDBHelper.deleteChart(type);
				chartDBHelper.insertChartList(list);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return resultCode;
	}

	public int getUserData(int key, UserData data)
	{
		JSONObject json = new JSONObject();
		int resultCode = 300;

		try
		{
			json.put(JSON.USER_KEY, key);

			json = postJson(Common.url_getUserData, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			// Fields are copied into data one by one; a failure after RESULT leaves data partly
			// filled while that RESULT is still returned.
			resultCode = json.getInt(JSON.RESULT);
			data.setUserKey(json.getInt(JSON.USER_KEY));
			data.setName(URLDecoder.decode(json.getString(JSON.NAME), "UTF-8"));
			data.setAbout(URLDecoder.decode(json.getString(JSON.ABOUT), "UTF-8"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return resultCode;
	}

	public int getUserBoardList(int user, int key, ArrayList<BoardData> list)
	{
		JSONObject json = new JSONObject();
		int resultCode = 0;
		try
		{
			// user is sent as USER_KEY and key as MSG_KEY. The entries use MSG_KEY, FROM_KEY,
			// FROM_NAME, MSG_TIME and MSG_BODY rather than the INDEX, USER_KEY, NAME, TIME and
			// TEXT fields read by getBoardList.
			json.put(JSON.USER_KEY, user);
			json.put(JSON.MSG_KEY, key);

			json = postJson(Common.url_getUserBoardList, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);

			JSONArray jArray = json.getJSONArray(JSON.ARRAY);
			for (int i=0; i<jArray.length(); i++)
			{
				JSONObject jObject = jArray.getJSONObject(i);

				BoardData data = new BoardData();
				data.setBoardKey(jObject.getInt(JSON.MSG_KEY));
				data.setUserKey(jObject.getInt(JSON.FROM_KEY));
				data.setName(URLDecoder.decode(jObject.getString(JSON.FROM_NAME), "UTF-8"));
				// Timestamps pass through CommonFunction.getDate before being stored; text fields
				// are URL-decoded.
				data.setMsgTime(mCF.getDate(jObject.getString(JSON.MSG_TIME)));
				data.setMsgBody(URLDecoder.decode(jObject.getString(JSON.MSG_BODY), "UTF-8"));
				data.setComment(jObject.getInt(JSON.CNT));
				list.add(data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return resultCode;
	}

	public int getBoardList(int index, int member, ArrayList<BoardData> list)
	{
		JSONObject json = new JSONObject();
		int resultCode = 300;

		try
		{
			json.put(JSON.INDEX, index);
			// A member of 0 leaves MEMBER_ID out of the request entirely.
			if(member != 0)
				json.put(JSON.MEMBER_ID, member);

			json = postJson(Common.url_getBoardList, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);

			JSONArray jArray = json.getJSONArray(JSON.ARRAY);
			for (int i=0; i<jArray.length(); i++)
			{
				JSONObject jObject = jArray.getJSONObject(i);

				BoardData data = new BoardData();
				data.setBoardKey(jObject.getInt(JSON.INDEX));
				data.setUserKey(jObject.getInt(JSON.USER_KEY));
				data.setName(URLDecoder.decode(jObject.getString(JSON.NAME), "UTF-8"));
				data.setMsgTime(mCF.getDate(jObject.getString(JSON.TIME)));
				data.setMsgBody(URLDecoder.decode(jObject.getString(JSON.TEXT), "UTF-8"));
				data.setComment(jObject.getInt(JSON.CNT));
				list.add(data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return resultCode;
	}

	public int doWriteBoard(int member, String msgBody)
	{
		JSONObject json = new JSONObject();
		int resultCode = 300;

		try
		{
			// The author key comes from the stored user, not from an argument; member 0 omits
			// MEMBER_ID as in getBoardList.
			json.put(JSON.USER_KEY, mCF.getUserKey());
			json.put(JSON.TEXT, URLEncoder.encode(msgBody, "UTF-8"));
			if(member != 0)
				json.put(JSON.MEMBER_ID, member);

			json = postJson(Common.url_doWriteBoard, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return resultCode;
	}

	public int doWriteComment(BoardData data)
	{
		JSONObject json = new JSONObject();
		int resultCode = 300;

		try
		{
			// All four fields come from data, so the caller must fill its board key, user key,
			// name and message body; a null name or body makes encode throw, and 300 is returned.
			json.put(JSON.INDEX, data.getBoardKey());
			json.put(JSON.USER_KEY, data.getUserKey());
			json.put(JSON.NAME, URLEncoder.encode(data.getName(), "UTF-8"));
			json.put(JSON.TEXT, URLEncoder.encode(data.getMsgBody(), "UTF-8"));

			json = postJson(Common.url_doWriteComment, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return resultCode;
	}

	public int getCommentList(int index, ArrayList<BoardData> list)
	{
		JSONObject json = new JSONObject();
		int resultCode = 300;

		try
		{
			json.put(JSON.INDEX, index);

			json = postJson(Common.url_getCommentList, json);
			if(DEBUG) Log.e(TAG, "<< " + json.toString());

			resultCode = json.getInt(JSON.RESULT);

			JSONArray jArray = json.getJSONArray(JSON.ARRAY);
			for (int i=0; i<jArray.length(); i++)
			{
				JSONObject jObject = jArray.getJSONObject(i);

				// Comment entries are read without a CNT field, so setComment is never called on
				// them.
				BoardData data = new BoardData();
				data.setBoardKey(jObject.getInt(JSON.INDEX));
				data.setUserKey(jObject.getInt(JSON.USER_KEY));
				data.setName(URLDecoder.decode(jObject.getString(JSON.NAME), "UTF-8"));
				data.setMsgTime(mCF.getDate(jObject.getString(JSON.TIME)));
				data.setMsgBody(URLDecoder.decode(jObject.getString(JSON.TEXT), "UTF-8"));
				list.add(data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return resultCode;
	}

	public int doWithdraw()
	{
		JSONObject json = new JSONObject();
		int resultCode = 310;

		try
		{
			json.put(JSON.USER_KEY, mCF.getUserKey());

			// The response is not logged here, and any failure returns 310 without a stack trace.
			json = postJson(Common.url_doWithdraw, json);
			resultCode = json.getInt(JSON.RESULT);
		}
		catch (Exception e)
		{
		}

		return resultCode;
	}


	/**
	 * Last response stream and parsed object, overwritten by every call to either post method.
	 */
	InputStream is = null;
	JSONObject jObj = null;

	// posts the json to the url and parses the response as json
	public JSONObject postJson(String url, JSONObject json)
	{
		// A failed call returns null, never the previous call's response.
		jObj = null;
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			// The 10000 ms limit covers only connection setup; no read timeout is set here.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);

			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "application/json");

			String jsonText = null;
			// A null json sends a POST with no body, still labelled with the JSON content type.
			if(json != null)
			{
				jsonText = json.toString();
				httpPost.setEntity(new StringEntity(jsonText, "UTF-8"));
			}

			if(DEBUG) Log.e(TAG, ">> " + url + " " + jsonText);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

			// Lines are rejoined with newline separators. A body that is not a JSON object makes
			// the constructor throw, leaving jObj null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();

			String line = null;
			while((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			is.close();
			String response = sb.toString();

			jObj = new JSONObject(response);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return jObj;
	}

	public JSONObject postJsonWithFile(String url, JSONObject json, File file)
	{
		jObj = null;
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			String jsonText = null;

			HttpPost httpPost = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			// The file goes in a part named file and the request JSON as text in a part named
			// json; a null json throws on toString before anything is sent.
			FileBody fileBody = new FileBody(file);
			entity.addPart("file", fileBody);
			StringBody stringBody = new StringBody(json.toString());
			entity.addPart("json", stringBody);
			jsonText = json.toString();

			if(DEBUG) Log.e(TAG, ">> " + url + " " + jsonText);
			httpPost.setEntity(entity);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			is = httpEntity.getContent();

			// The response is read and parsed the same way as in postJson.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			is.close();
			String response = sb.toString();

			jObj = new JSONObject(response);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return jObj;
	}
}
