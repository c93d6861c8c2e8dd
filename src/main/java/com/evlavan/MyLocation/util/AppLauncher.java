package com.evlavan.MyLocation.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evlavan.MyLocation.R;

public class AppLauncher {

    public static void openCurrencyConverter(Context context) {
        Intent intentPro = new Intent();
		intentPro.setClassName("com.smartwho.SmartAllCurrencyConverterPro", "com.smartwho.SmartAllCurrencyConverterPro.CurrencyConverter");

		Intent intentFree = new Intent();
		intentFree.setClassName("com.smartwho.SmartAllCurrencyConverter", "com.smartwho.SmartAllCurrencyConverter.CurrencyConverter");

        // The store link names intentFree's package, so the last fallback offers that app rather
        // than intentPro's.
        Uri u = Uri.parse("market://details?id=" + "com.smartwho.SmartAllCurrencyConverter");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentFree.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The order sets the priority: intentPro, then intentFree, then the store page, with the
        // toast only if all three throw.
        AppLauncher.startActivitySafely(context, intentPro, intentFree, marketIntent);
    }

    /**
     * Only intents[0] and intents[1] are read, and extra intents are ignored. With fewer than two,
     * the missing index throws inside a catch, so nothing escapes. For example, zero intents fail
     * at [0] and then at [1], and both are swallowed.
     */
    public static void startActivityOrMarket(Context context, Intent... intents) {
        MyLog.info("SmartAppsUtils", "MyLocation", "CommonUtils > startActivityOrMarket()");
        try {
            // A missing component throws, typically ActivityNotFoundException, which moves the
            // attempt on to the second intent.
            context.startActivity(intents[0]);
        } catch (Exception ex) {
            // Try next
            try {
                context.startActivity(intents[1]);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    /**
     * Uses startActivityOrMarket, so a failure of both intents gives no toast.
     */
    public static void openUninstaller(Context context) {
        Intent intentPro = new Intent();
        intentPro.setClassName("com.evlavan.SmartUninstaller", "com.evlavan.SmartUninstaller.AppBaseActivity");

        Uri u = Uri.parse("market://details?id=" + "com.evlavan.SmartUninstaller");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppLauncher.startActivityOrMarket(context, intentPro, marketIntent);
    }

    /***
     * Starts the next activity. Will go through each intent in the list in
     * order. If none of them work, it will display a toast indicating failure.
     * @param context The context to start the activity.
     * @param intents List of intents in order to try.
     */
    public static boolean startActivitySafely(Context context, Intent... intents) {
        MyLog.info("SmartAppsUtils", "MyLocation", "CommonUtils > startActivitySafety2()");
        // Example with three intents: failures at i=0 and i=1 fall through silently. At i=2, i+1
        // equals 3, so the toast shows and false is returned. With zero intents the loop never
        // runs, and false comes back without a toast.
        int count = intents.length;
        for (int i = 0; i < count; i++) {
            try {
                context.startActivity(intents[i]);
                // The first intent that starts ends the walk, so later intents are never tried.
                return true;    // startActivity succeeded
            } catch (Exception ex) {
                if (i + 1 == count) {
                    Toast.makeText(context, "Not found Activity!", Toast.LENGTH_SHORT).show();
                } else {
                    // Do nothing
                }
            }
        }
        return false;    // startActivity failed
    }

    public static void openFileManager(Context context) {
        Intent intentPro = new Intent();
        intentPro.setClassName("com.smartwho.SmartFileManager", "com.smartwho.SmartFileManager.FileManager");

        Uri u = Uri.parse("market://details?id=" + "com.smartwho.SmartFileManager");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Unlike its sibling open methods, this one goes through startActivitySafely, so when both
        // intents fail the user sees the toast.
        AppLauncher.startActivitySafely(context, intentPro, marketIntent);
    }

    public static void openNotepad(Context context) {
        Intent intentPro = new Intent();
        intentPro.setClassName("com.evlavan.SmartNotepad", "com.evlavan.SmartNotepad.NoteList");

        Uri u = Uri.parse("market://details?id=" + "com.evlavan.SmartNotepad");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppLauncher.startActivityOrMarket(context, intentPro, marketIntent);
    }

    public static void openQuickSettings(Context context) {
        Intent intentPro = new Intent();
        intentPro.setClassName("com.smartwho.SmartQuickSettings", "com.smartwho.SmartQuickSettings.MainActivity");

        Uri u = Uri.parse("market://details?id=" + "com.smartwho.SmartQuickSettings");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same pattern as openNotepad: on failure the store page is tried, and a second failure is
        // silent.
        AppLauncher.startActivityOrMarket(context, intentPro, marketIntent);
    }

    public static void openTranslator(Context context) {
        Intent intentPro = new Intent();
        intentPro.setClassName("com.evlavan.GGTranslate", "com.evlavan.GGTranslate.TranslateActivity");

        Uri u = Uri.parse("market://details?id=" + "com.evlavan.GGTranslate");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppLauncher.startActivityOrMarket(context, intentPro, marketIntent);
    }

    public static void openCalculator(Context context) {
        Intent intentPro = new Intent();
        intentPro.setClassName("com.evlavan.SmartCalculator", "com.evlavan.SmartCalculator.MainActivity");

        Uri u = Uri.parse("market://details?id=" + "com.evlavan.SmartCalculator");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppLauncher.startActivityOrMarket(context, intentPro, marketIntent);
    }

    public static void openCamera(Context context) {
        Intent intentPro = new Intent();
        intentPro.setClassName("com.smartwho.smartcamera", "com.smartwho.smartcamera.MainActivity");

        Uri u = Uri.parse("market://details?id=" + "com.smartwho.smartcamera");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppLauncher.startActivityOrMarket(context, intentPro, marketIntent);
    }

    public static void openCountdown(Context context) {
        Intent intentPro = new Intent();
        intentPro.setClassName("com.smartwho.smartdday", "com.smartwho.smartdday.MainActivity");

        Uri u = Uri.parse("market://details?id=" + "com.smartwho.smartdday");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppLauncher.startActivityOrMarket(context, intentPro, marketIntent);
    }

    public static void openPoliceSiren(Context context) {
        Intent intentPro = new Intent();
        intentPro.setClassName("com.evlavan.PoliceSiren", "com.evlavan.PoliceSiren.PoliceSiren");

        Uri u = Uri.parse("market://details?id=" + "com.evlavan.PoliceSiren");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, u);

        intentPro.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        AppLauncher.startActivityOrMarket(context, intentPro, marketIntent);
    }

    /**
     * Builds the shared text as the bracketed app name, a blank line, the recommend link text, the
     * package name, a blank line, and a second text. Any exception, for example when no activity
     * accepts the chooser, is swallowed, and the method returns without feedback.
     */
    public static void shareApp(Context context) {
        try {
            String strSubject = "[ " + context.getString(R.string.app_name) + " ]";
            String strUrl = context.getString(R.string.link_text_app_recommend_01);
            String strPackageName = context.getPackageName();

            // The package name is appended directly after link_text_app_recommend_01 with no
            // separator, so that string must end exactly where the package id belongs.
            String strFinalContents = strSubject + "\n\n" + strUrl + strPackageName + "\n\n" + context.getString(R.string.link_text_app_recommend_02);

            Intent i = new Intent(Intent.ACTION_SEND);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.putExtra(Intent.EXTRA_TEXT, strFinalContents);
            // The text/plain type is what lets text-sharing apps appear in the chooser.
            i.setType("text/plain");

            context.startActivity(Intent.createChooser(i, context.getString(R.string.link_menu_recommend)));
        } catch (Exception e) {
            return;
        }
    }
}
