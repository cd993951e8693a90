package crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * PictureSelector's crop step. The crop screen (uCrop) is not among the app's libraries, so each
 * picked image is kept whole: it is copied to the output file PictureSelector names, and the result
 * is handed back the way the crop screen reports it (one output uri, or a JSON list for several),
 * so the picked media carry a cut path.
 */
public class CropEngine implements CropFileEngine {

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource,
                            int requestCode) {
        Context context = fragment.requireContext();
        Intent result = new Intent();
        try {
            if (dataSource == null || dataSource.size() <= 1) {
                copy(context, srcUri, destinationUri);
                result.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
            } else {
                File dir = new File(destinationUri.getPath()).getParentFile();
                JSONArray outputs = new JSONArray();
                for (int i = 0; i < dataSource.size(); i++) {
                    String source = dataSource.get(i);
                    Uri from = source.startsWith("content://") || source.startsWith("file://")
                            ? Uri.parse(source) : Uri.fromFile(new File(source));
                    File to = new File(dir, "CROP_" + System.currentTimeMillis() + "_" + i + ".jpg");
                    copy(context, from, Uri.fromFile(to));
                    JSONObject output = new JSONObject();
                    output.put("outPutPath", to.getAbsolutePath());
                    outputs.put(output);
                }
                result.putExtra(MediaStore.EXTRA_OUTPUT, outputs.toString());
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, result);
    }

    private static void copy(Context context, Uri from, Uri to) throws IOException {
        if (from == null || to == null || TextUtils.isEmpty(to.getPath())) {
            throw new IOException("no source or output for the crop");
        }
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to.getPath())) {
            if (in == null) {
                throw new IOException("cannot read " + from);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
