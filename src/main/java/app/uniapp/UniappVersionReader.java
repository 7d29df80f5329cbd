/*
 * Finds the version of one plugin entry in the dcloud_uniplugins.json asset. readAsset opens the
 * asset, and readStream joins its lines into one string without line breaks, which org.json then
 * parses. getUniappVersion walks each nativePlugins entry and its plugins list and returns on the
 * first matching class.
 */
package app.uniapp;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniappVersionReader {

    private static final String TAG = "UniPluginJsonFileReader";

    private static String readAsset(Context context, String filePath) throws IOException {
        AssetManager manager = context.getAssets();
        InputStream is = manager.open(filePath);
        return readStream(is);
    }

    private static String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        String str;
        while ((str = reader.readLine()) != null) {
            sb.append(str);
        }
        reader.close();
        return sb.toString();
    }


    /**
     * Returns the "version" of the nativePlugins entry whose plugins list includes the class
     * io.telbetro.uniapp.UniappPlugin, or null.
     */
    public static String getUniappVersion(Context context) {
        try {
            String content = readAsset(context, "dcloud_uniplugins.json");
            JSONObject json = new JSONObject(content);
            JSONArray nativePlugins = json.getJSONArray("nativePlugins");
            for (int i = 0; i < nativePlugins.length(); i++) {
                JSONObject plugin = (JSONObject) nativePlugins.get(i);
                JSONArray pluginList = plugin.getJSONArray("plugins");
                // The version is read before the class scan, so an entry with no version throws
                // even when none of its plugins match, and that ends the whole search.
                String pluginVersion = plugin.getString("version");
                for (int m = 0; m < pluginList.length(); m++) {
                    JSONObject pluginDetail = (JSONObject) pluginList.get(m);
                    String className = pluginDetail.getString("class");
                    if ("io.telbetro.uniapp.UniappPlugin".equals(className)) {
                        return pluginVersion;
                    }

                }
            }
        } catch (Exception e) {
        }
        return null;

    }
}
