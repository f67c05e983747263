package com.caldaren.allvideosbrow.instances;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;

import com.caldaren.allvideosbrow.R;
import com.caldaren.allvideosbrow.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network work of the app: the remote config, the streams of a page and their downloads, and the
 * facts of the installed package.
 */
public class VideoExtractor {
    private static final int TIMEOUT = 15000;
    /**
     * A link in a src, href or content attribute (group 1), or an absolute URL anywhere else, as in
     * scripts and JSON (group 2).
     */
    private static final Pattern LINK = Pattern.compile(
            "\\b(?:src|href|content)\\s*=\\s*[\"']([^\"']+)[\"']|(https?://[^\\s\"'<>\\\\]+)",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern MEDIA = Pattern.compile(
            "\\.(mp4|m4v|webm|mkv|mov|flv|3gp|m3u8|mp3|m4a|ogg)(?=[?#]|$)", Pattern.CASE_INSENSITIVE);
    private static final Pattern QUALITY = Pattern.compile("(?<![0-9])([0-9]{3,4}p)(?![a-z0-9])",
            Pattern.CASE_INSENSITIVE);

    /**
     * Reads the config served at R.string.config_url. Null when it can't be fetched or read.
     */
    public static StreamSource fetchRemoteInfo(Context context) {
        try {
            JSONObject config = new JSONObject(read(open(context.getString(R.string.config_url))));
            JSONArray array = config.getJSONArray("items");
            List<Item> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                items.add(new Item(item.getString("title"), item.getString("text"), item.getString("url"),
                        item.getString("image"), Color.parseColor(item.getString("color"))));
            }
            return new StreamSource(config.getInt("index"), config.getString("name"),
                    config.optString("url"), config.getString("type"), items);
        } catch (IOException | JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A response that is itself video or audio is one stream. Otherwise every media URL of the
     * page, escaped slashes undone, relative ones resolved against the page, each once and in page
     * order. A null URL, a failed fetch or a page without media gives an empty list.
     */
    public static List<Stream> extractStreams(Context context, String url) {
        List<Stream> streams = new ArrayList<>();
        if (url == null) {
            return streams;
        }
        try {
            HttpURLConnection connection = open(url);
            String type = connection.getContentType();
            if (type != null && (type.startsWith("video/") || type.startsWith("audio/"))) {
                connection.disconnect();
                addStream(streams, url, type.replaceAll("^[a-z]+/|;.*$", ""));
                return streams;
            }
            Matcher link = LINK.matcher(read(connection).replace("\\/", "/"));
            Set<String> found = new LinkedHashSet<>();
            while (link.find()) {
                String candidate = link.group(1) != null ? link.group(1) : link.group(2);
                Matcher media = MEDIA.matcher(candidate);
                if (media.find()) {
                    String mediaUrl = new URL(new URL(url), candidate).toString();
                    if (found.add(mediaUrl)) {
                        addStream(streams, mediaUrl, media.group(1).toLowerCase());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return streams;
    }

    /**
     * Labels the stream by its quality and format where the URL shows a quality, else by its file
     * name, numbered when another stream already has that label.
     */
    private static void addStream(List<Stream> streams, String url, String format) {
        Matcher quality = QUALITY.matcher(url);
        String name = Uri.parse(url).getLastPathSegment();
        String label = quality.find() ? quality.group(1) + "." + format : name != null ? name : format;
        String unique = label;
        for (int n = 2; hasLabel(streams, unique); n++) {
            unique = label + " (" + n + ")";
        }
        Stream stream = new Stream(url, format);
        stream.setLabel(unique);
        streams.add(stream);
    }

    private static boolean hasLabel(List<Stream> streams, String label) {
        for (Stream stream : streams) {
            if (label.equals(stream.getLabel())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues the URL in the system's DownloadManager, saved as fileName in the download folder of
     * the settings.
     */
    public static void enqueueDownload(Context context, String fileName, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(new File(new AppPreferences(context).getDownloadPath(), fileName)));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    public static void openDownloads(Context context) {
        try {
            context.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        int code = connection.getResponseCode();
        if (code >= 400) {
            connection.disconnect();
            throw new IOException(url + ": HTTP " + code);
        }
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
