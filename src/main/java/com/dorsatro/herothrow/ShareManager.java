/*
 * Builds and launches share and mail intents, keeping one process-wide instance. reset must be
 * called first: it sets initialized, and until then setInfo, showSheet and showMail only log and
 * return. setInfo stores the text and image path that showSheet later turns into one chooser
 * limited to specific composer activities. That chooser is started for a result, which
 * handleActivityResult reports as a GameShare callback of "1" or "0". An image is found as an
 * asset copy or as a plain filesystem path and is exposed through a FileProvider uri.
 */
package com.dorsatro.herothrow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dorsatro.gameengine.CommonFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareManager
{

    /**
     * Created lazily inside the synchronized getInstance and never cleared.
     */
    static private ShareManager instance;

    private String      shareText;
    private String      imagePath;
    /**
     * Only reset sets this, and nothing sets it back to false.
     */
    private boolean     initialized = false;

    private ShareManager(){

    }

    public synchronized static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    // Copies an asset into the app's files directory; returns null if it can't be read or written.
    private File copyAssetToFile(String fileName)
    {
        ContextWrapper context = SmartApplication.getInstance();
        // Writes to getFilesDir()/fileName and overwrites any earlier copy. A name with a
        // directory part fails unless that directory already exists there, and the method then
        // returns null.
        File outFile = new File(context.getFilesDir(), fileName);
        try (InputStream in = context.getAssets().open(fileName);
             FileOutputStream out = new FileOutputStream(outFile))
        {
            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            return null;
        }
        return outFile;
    }

    /**
     * Returns an ACTION_SEND intent of the given type, pinned to the first resolved activity whose
     * package name contains any of packageNames. The search follows queryIntentActivities order
     * first, then packageNames order. Returns null when nothing matches or when the query throws.
     */
    private Intent createShareIntent(String packageNames[], String mime)
    {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType(mime);
        List<ResolveInfo> resInfos = null;
        try{
            resInfos = SmartApplication.getInstance().getPackageManager().queryIntentActivities(shareIntent, 0);
        }
        catch(Exception e){
        }

        if (resInfos != null) {
            for (ResolveInfo info : resInfos) {
                for (String packageName : packageNames) {
                    if (info.activityInfo.packageName.contains(packageName)) {
                        shareIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                        return shareIntent;
                    }
                }
            }
        }
        return null;
    }

    public void reset()
    {
        // Empty strings rather than null, so showSheet skips the image until setInfo supplies a
        // path.
        shareText = "";
        imagePath = "";
        initialized = true;
    }

    private void sendMail(final String emailTo, final String subject, final String body) {
        Activity act = SmartApplication.getInstance().getActivity();
        if(null != act) {
            try {
                // Fragments are matched with contains, so any package name that includes one of
                // them qualifies.
                String packageNames[] = {"android.gm", "android.email"};
                Intent bodyIntent = createShareIntent(packageNames, "text/plain");
                // When no matching mail app is found, a market details page for a mail app package
                // opens instead.
                if(null == bodyIntent) {
                    final String appPackageName = "com.google.android.gm";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id="+appPackageName));
                    act.startActivity(intent);
                } else {
                    bodyIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    bodyIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
                    bodyIntent.putExtra(Intent.EXTRA_TEXT, body);
                    bodyIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    act.startActivity(bodyIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setInfo(final String subject, final String body, final String url, final String fsPath)
    {
        if(!initialized){
            Log.d("GameShare", "setInfo return [NotInited]");
            return;
        }

        // Example: subject "Hi", body "Play", url "u" become "Hi\nPlay\nu". A null argument turns
        // into the text "null" through string concatenation.
        shareText = subject + "\n" + body + "\n" + url;
        imagePath = fsPath;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 13579 is the request code that showSheet passes to startActivityForResult; other codes
        // are ignored here.
        if (requestCode == 13579) {
            // Success needs RESULT_OK and a non-null data intent. Anything else, such as a
            // dismissed chooser, reports "0".
            if (resultCode == Activity.RESULT_OK && data != null) {
               CommonFunction.onCommonCallback("GameShare", "1");
            }
            else{
                CommonFunction.onCommonCallback("GameShare", "0");
            }
        }
    }

    public void showSheet()
    {
        if(!initialized){
            Log.d("GameShare", "showSheet return [NotInited]");
            return;
        }
        File shareFile = null;

        String mime = "text/plain";
        if (imagePath != null && !imagePath.trim().equals("") && !imagePath.isEmpty())
        {
            shareFile = copyAssetToFile(imagePath);
            if(shareFile == null)
            {
                shareFile = new File(imagePath);
            }
            if (shareFile.exists())
            {
                mime = "image/*";
            }else{
                shareFile = null;
            }
        }
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType(mime);

        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        List<ResolveInfo> resInfos = null;

        // A query that throws leaves resInfos null, so nothing is shown and no callback is sent.
        try{
            resInfos = SmartApplication.getInstance().getPackageManager().queryIntentActivities(shareIntent, 0);
        }
        catch(Exception e){
        }

        if (resInfos != null) {
            for(ResolveInfo ri : resInfos)
            {
                String pkgName = ri.activityInfo.packageName;
                String clsName = ri.activityInfo.name;
                // Only these composer activities get a targeted intent, matched on class-name or
                // package fragments. Every other resolver is left out of the chooser.
                if(clsName.contains("com.twitter.composer") ||
                        clsName.contains("com.facebook.composer.shareintent") ||
                        clsName.contains("com.google.android.gm.Compose") ||
                        pkgName.contains("android.email") ||
                        clsName.contains("com.sina.weibo.composerinde") ||
                        clsName.contains("com.tencent.mm.ui.tools.ShareToTimeLineUI") )
                {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    intent.setType(mime);
                    if (shareFile != null)
                    {
                        ContextWrapper context = SmartApplication.getInstance();
                        // The authority must match a FileProvider declared for the app, and
                        // shareFile must lie under one of its configured paths, or getUriForFile
                        // throws.
                        Uri imageUri = FileProvider.getUriForFile(context, "com.dorsatro.herothrow.gameshare.fileprovider", shareFile);
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // On API 21 and later a flag is added to the intent; below that, read
                        // access is granted directly to the target package.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        } else {
                            context.grantUriPermission(pkgName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }

                    intent.setComponent(new ComponentName(pkgName, clsName));
                    targetedShareIntents.add(intent);
                }
            }
            // With no matching target, nothing is launched and no GameShare callback is sent.
            if (!targetedShareIntents.isEmpty())
            {
                Activity activity = SmartApplication.getInstance().getActivity();
                if (activity == null)
                {
                    return;
                }
                // The last targeted intent becomes the chooser's main intent and the rest go into
                // EXTRA_INITIAL_INTENTS. For example, with three matches the list shrinks to two
                // and all three still appear.
                Intent chooser = Intent.createChooser(targetedShareIntents.remove(targetedShareIntents.size() - 1), activity.getText(R.string.share_action_provider_share_with));
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
                activity.startActivityForResult(chooser, 13579);
            }
        }
    }

    public void showMail(final String emailTo, final String subject, final String body)
    {
        if(!initialized){
            Log.d("GameShare", "showMail return [NotInited]");
            return;
        }
        sendMail(emailTo, subject, body);
    }


}
