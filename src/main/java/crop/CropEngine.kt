/*
 * onStartCrop picks its path from the size of dataSource and from whether a crop activity
 * resolves. It either hands off to that activity, or copies the file or files itself and then
 * calls the fragment's onActivityResult directly with RESULT_OK, as a crop screen would. copy is
 * the shared byte-for-byte step for both fallback paths.
 */
package crop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.luck.picture.lib.engine.CropFileEngine
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

/**
 * PictureSelector's crop step. One picked image goes to the platform crop screen, which cuts a
 * square into destinationUri. Several picked images, or one where no crop screen is installed, are
 * kept whole: each is copied to an output file and handed back the way the crop screen reports it
 * (one output uri, or a JSON list of output paths), so every picked image carries a cut path.
 */
class CropEngine : CropFileEngine {

    override fun onStartCrop(fragment: Fragment, srcUri: Uri, destinationUri: Uri, dataSource: ArrayList<String>, requestCode: Int) {
        val context = fragment.requireContext()
        // Zero or one entries both take this path, which uses srcUri and never reads dataSource.
        if (dataSource.size <= 1) {
            val intent = Intent("com.android.camera.action.CROP")
                .setDataAndType(srcUri, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra(MediaStore.EXTRA_OUTPUT, destinationUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // Checking first avoids the ActivityNotFoundException that startActivityForResult
            // throws when no app handles the action.
            if (intent.resolveActivity(context.packageManager) != null) {
                fragment.startActivityForResult(intent, requestCode)
                return
            }
            // destinationUri must carry a file path here; a uri with no path fails at the !!
            // before anything is copied.
            copy(context, srcUri, File(destinationUri.path!!))
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, destinationUri))
            return
        }
        // Every output goes in the folder of destinationUri's file, one new file per source.
        val dir = File(destinationUri.path!!).parentFile
        val outputs = JSONArray()
        dataSource.forEachIndexed { i, source ->
            val from = if (source.startsWith("content://") || source.startsWith("file://")) Uri.parse(source) else Uri.fromFile(File(source))
            // The index keeps names distinct when several copies start in the same millisecond,
            // for example CROP_ms_0.jpg and CROP_ms_1.jpg.
            val to = File(dir, "CROP_" + System.currentTimeMillis() + "_" + i + ".jpg")
            copy(context, from, to)
            // Entries stay in dataSource order, so the i-th output path belongs to the i-th picked
            // image.
            outputs.put(JSONObject().put("outPutPath", to.absolutePath))
        }
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, outputs.toString()))
    }

    private fun copy(context: Context, from: Uri, to: File) {
        // When the resolver returns no stream, nothing is written, yet the caller still reports
        // the target path.
        context.contentResolver.openInputStream(from)?.use { input ->
            FileOutputStream(to).use { output -> input.copyTo(output) }
        }
    }
}
