package com.amazonaws.models.nosql;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The player's purchase record: user id, star balance and the songs unlocked with stars. It is
 * kept encrypted in hh.ut as the text of toString(), and in the cloud under the user id.
 */
@DynamoDBTable(tableName = "UserInappPurchase")
public class UserInappPurchaseDO {
	// "" (the literal) until a signed-in player owns the record; callers compare it with != "".
	private String userId = "";
	// the star balance as decimal text
	private String stars = "0";
	private Set<String> unlocksongs = new LinkedHashSet<String>();

	public UserInappPurchaseDO() {
	}

	/**
	 * Reads the text written by toString(). Null or unreadable text gives an empty record.
	 */
	public UserInappPurchaseDO(String text) {
		if (text == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(text);
			userId = json.optString("userId", "").intern();
			stars = json.optString("stars", "0");
			JSONArray songs = json.optJSONArray("unlocksongs");
			for (int i = 0; songs != null && i < songs.length(); i++) {
				unlocksongs.add(songs.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@DynamoDBHashKey(attributeName = "userId")
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@DynamoDBAttribute(attributeName = "stars")
	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	@DynamoDBAttribute(attributeName = "unlocksongs")
	public Set<String> getUnlocksongs() {
		return unlocksongs;
	}

	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("userId", userId);
			json.put("stars", stars);
			json.put("unlocksongs", new JSONArray(unlocksongs));
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
