/*
 * Builds Loanword objects from JSON. The single-object parser requires date and word and reads an
 * optional description, vote counts, and links, images and tags arrays; the list parser runs it
 * over each element of a JSON array. Failures on required fields throw, while optional fields fall
 * back to empty or zero values. The list parser catches every failure and returns whatever it had
 * collected up to that point.
 */
package com.fenvolia.android.dailyloanword.parser;

import android.text.TextUtils;

import com.fenvolia.android.dailyloanword.AppConfig;
import com.fenvolia.android.dailyloanword.util.AppLog;
import com.fenvolia.android.dailyloanword.model.Loanword;
import com.fenvolia.android.dailyloanword.model.LoanwordImage;
import com.fenvolia.android.dailyloanword.model.LoanwordImages;
import com.fenvolia.android.dailyloanword.model.LoanwordLinks;
import com.fenvolia.android.dailyloanword.model.LoanwordTags;
import com.fenvolia.android.dailyloanword.model.TagType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanwordParser {
    public static final String TAG = LoanwordParser.class.getSimpleName();

    /**
     * parses Loanword from json string
     */
    public static Loanword parseLoanword(final String jsonString) throws ParseException, JSONException {
        return parseLoanword(new JSONObject(jsonString));
    }

    /**
     * parses Loanword from json object
     */
    public static Loanword parseLoanword(final JSONObject jsonObject) throws ParseException, JSONException {
        final Loanword loanword = new Loanword();
        // date and word are required: getString throws JSONException if either is absent, and a
        // date not matching Loanword.dateFormat throws ParseException.
        loanword.setShowDate(Loanword.dateFormat.parse(jsonObject.getString("date")));
        loanword.setWord(jsonObject.getString("word"));
        // The created time is the moment of parsing, not a value from the JSON.
        loanword.setCreated(System.currentTimeMillis());
        loanword.setDescription(jsonObject.optString("description"));
        JSONArray array = jsonObject.optJSONArray("links");
        // Links, images and tags are set only when their array is present and non-empty; otherwise
        // the setter is never called. Blank entries are skipped, so an array of only blanks still
        // sets an empty LoanwordLinks.
        if (array != null && array.length() > 0) {
            final LoanwordLinks links = new LoanwordLinks();
            for (int i = 0; i < array.length(); i++) {
                final String string = array.optString(i);
                if (!TextUtils.isEmpty(string)) {
                    links.links.add(string);
                }
            }
            loanword.setLinks(links);
        }
        array = jsonObject.optJSONArray("images");
        if (array != null && array.length() > 0) {
            final LoanwordImages images = new LoanwordImages();
            for (int i = 0; i < array.length(); i++) {
                final JSONObject imgJson = array.optJSONObject(i);
                // Entries that are not objects or lack a non-empty url are dropped. For the rest,
                // missing text fields become "" and missing numbers become 0.
                if (imgJson != null && !TextUtils.isEmpty(imgJson.optString("url"))) {
                    final LoanwordImage image = new LoanwordImage();
                    image.fileName = imgJson.optString("filename");
                    image.url = imgJson.optString("url");
                    image.thumbnailUrl = imgJson.optString("url_thumbnail");
                    image.mimeType = imgJson.optString("mimetype");
                    image.fileSize = imgJson.optInt("size");
                    image.width = imgJson.optInt("w");
                    image.height = imgJson.optInt("h");
                    images.images.add(image);
                }
            }
            loanword.setImages(images);
        }
        // Absent vote counts default to 0.
        loanword.setVotesUp(jsonObject.optInt("votes_up", 0));
        loanword.setVotesDown(jsonObject.optInt("votes_down", 0));
        array = jsonObject.optJSONArray("tags");
        if (array != null && array.length() > 0) {
            final LoanwordTags tags = new LoanwordTags();
            for (int i = 0; i < array.length(); i++) {
                // Entries for which TagType.fromString returns null are skipped.
                final TagType tag = TagType.fromString(array.optString(i));
                if (tag != null) {
                    tags.tags.add(tag);
                }
            }
            loanword.setTags(tags);
        }
        // toStringVerbose is built only when AppConfig.debug is set.
        if (AppConfig.debug) {
            AppLog.verbose(TAG, "parsed: " + loanword.toStringVerbose());
        }
        return loanword;
    }

    /**
     * parses list of Loanwords from json String
     */
    public static List<Loanword> parseLoanwords(final String jsonString) {
        final List<Loanword> loanwords = new ArrayList<Loanword>();
        try {
            // Expects a top-level JSON array. For example, with three elements where the second
            // lacks "word", the first is added, the exception ends the loop, and a one-element
            // list is returned.
            final JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                final Loanword loanword = parseLoanword(array.getJSONObject(i));
                if (loanword != null) {
                    loanwords.add(loanword);
                }
            }
        } catch (Exception e) {
            // Any failure, including non-array input, is logged instead of thrown, so callers
            // always get a list, possibly empty.
            AppLog.warnException(TAG, "failed parsing loanwords json", e);
        }
        return loanwords;
    }

}
