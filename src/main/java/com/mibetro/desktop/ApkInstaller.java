/*
 * Installs an APK file as an update of the running app. checkAndCommit first runs check, which
 * compares the archive's package name, version code, minimum SDK and signing keys with the
 * installed copy, and only then lets commit stream the file into a PackageInstaller session.
 * install runs that pair on a named background thread, while installNow runs it on the caller's
 * thread. Android's answer arrives later as a broadcast to Status, and every outcome reaches the
 * one shared listener through report as a state word such as refused, failed, confirming,
 * installed or cancelled.
 */
package com.mibetro.desktop;

import static android.os.Build.VERSION.SDK_INT;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import unnamed.Errors;

/** Installs a downloaded APK as an update of this app. */
@SuppressWarnings("deprecation") // PackageInfo.signatures and versionCode, read on older SDKs
public final class ApkInstaller {
    /** Told about each step of an install. */
    public interface Listener { void onStatus(String state, String text); }
    /**
     * Shared by every install and by the Status receiver, and volatile so that other threads see
     * the listener install last set. installNow and relayStatus never set it, so they report to
     * whichever listener was set before, or to none.
     */
    private static volatile Listener listener;
    private ApkInstaller() { }

    /** Checks and installs the APK at the given path. */
    public static void installNow(final String apk, final Context context) { checkAndCommit(apk, context); }

    /** Sends the user to the screen that allows this app to install packages. */
    public static void askToInstall(final Context context) {
        // From Android O the permission is granted per app, so the screen opens for this package;
        // earlier versions only have the global switch under security settings. NEW_TASK lets a
        // non-activity context start it.
        context.startActivity((SDK_INT >= VERSION_CODES.O
            ? new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.getPackageName()))
            : new Intent(Settings.ACTION_SECURITY_SETTINGS)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Forwards a status to the listener. */
    public static void relayStatus(final String state, final String text) { report(state, text); }

    /** The version code of the installed copy. */
    public static long build(final Context context) throws PackageManager.NameNotFoundException {
        return versionCode(own(context, 0));
    }

    /** Whether this app may install packages. */
    public static boolean canInstall(final Context context) {
        if (SDK_INT >= VERSION_CODES.O) return context.getPackageManager().canRequestPackageInstalls();
        // Before Android O the global unknown-sources setting decides, and a missing setting reads
        // as 0, which counts as not allowed.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    /** Refuses the file unless it is this app, newer, runs on this device and is signed with the same keys. */
    @SuppressWarnings("deprecation")
    private static void check(final Context context, final File file) throws PackageManager.NameNotFoundException {
        // The archive and the installed copy are read with the same flags, because signers reads
        // signingInfo from Android P on and the older signatures array before it.
        final int flags = SDK_INT >= VERSION_CODES.P ? PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
        final PackageInfo incoming = context.getPackageManager().getPackageArchiveInfo(file.getPath(), flags);
        if (incoming == null) {
            Errors.fail("The download isn’t an app Android can read.");
            return;
        }
        final PackageInfo own = own(context, flags);
        if (!own.packageName.equals(incoming.packageName)) {
            Errors.fail("The download is " + incoming.packageName + ", not Tunebox.");
            return;
        }
        // Equal versions count as not newer: an archive with version code 42 over an installed 42
        // is refused.
        if (versionCode(incoming) <= versionCode(own)) {
            Errors.fail("The download isn’t newer than this version.");
            return;
        }
        // The check is skipped when the archive reports no application info.
        if (incoming.applicationInfo != null && incoming.applicationInfo.minSdkVersion > SDK_INT) {
            Errors.fail("This version needs a newer Android.");
            return;
        }
        // Only an APK signed with the same keys as the installed copy is accepted.
        final Set<String> incomingKeys = signers(incoming);
        // Keys are compared as sets of signature strings, so order and duplicates don't matter. An
        // empty incoming set is refused so that an archive without readable signatures can't match
        // an installed copy that also yields none.
        if (incomingKeys.isEmpty() || !incomingKeys.equals(signers(own)))
            Errors.fail("The download isn’t signed with Tunebox’s key.");
    }

    /** Writes the file into a PackageInstaller session and commits it. */
    private static void commit(final Context context, final File file) throws IOException {
        final PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        // A full install replaces the whole package, and the package name set next ties the
        // session to this app.
        final PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName(context.getPackageName());
        params.setSize(file.length());
        if (SDK_INT >= VERSION_CODES.O) params.setInstallReason(PackageManager.INSTALL_REASON_USER);
        // From Android S the installer may skip asking the user; if Android still wants
        // confirmation, Status receives STATUS_PENDING_USER_ACTION.
        if (SDK_INT >= VERSION_CODES.S) params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
        if (SDK_INT >= VERSION_CODES.TIRAMISU) params.setPackageSource(PackageInstaller.PACKAGE_SOURCE_STORE);
        final int id = installer.createSession(params);
        try (final PackageInstaller.Session session = installer.openSession(id)) {
            try (final OutputStream out = session.openWrite("base.apk", 0, file.length());
                 final InputStream in = new FileInputStream(file)) {
                final byte[] buffer = new byte[64 * 1024];
                for (int got; (got = in.read(buffer)) > 0; ) out.write(buffer, 0, got);
                // fsync makes sure the written bytes are stored before the session is committed.
                session.fsync(out);
            }
            final Intent status = new Intent(context, Status.class);
            // The session id serves as request code, so each session gets its own PendingIntent.
            // FLAG_MUTABLE lets Android add the status extras that Status reads.
            session.commit(PendingIntent.getBroadcast(context, id, status,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
        } catch (final RuntimeException | IOException failed) {
            installer.abandonSession(id); // drops the unfinished session
            // try-with-resources has already closed the session by the time this runs, and the
            // rethrow lets checkAndCommit report the error as failed.
            throw failed;
        }
    }

    /** Checks and installs the file on a background thread, reporting to the listener. */
    public static void install(final Context context, final String apk, final Listener watcher) {
        // The listener is set before the thread starts, so every report of this install reaches
        // it. The application context is kept so the thread doesn't hold on to an activity.
        listener = watcher;
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            public void run() { checkAndCommit(apk, appContext); }
        }, "Tunebox update").start();
    }

    /** Checks the file, then installs it; a refusal or failure is reported. */
    private static void checkAndCommit(final String apk, final Context context) {
        final File file = new File(apk);
        try {
            // Any exception from check, including NameNotFoundException for the installed copy,
            // ends the install as refused before PackageInstaller is touched.
            check(context, file);
        } catch (final Exception refused) {
            report("refused", refused.getMessage() == null ? refused.toString() : refused.getMessage());
            return;
        }
        try {
            // A successful commit reports nothing here; the outcome arrives later through Status.
            commit(context, file);
        } catch (final Exception failed) {
            report("failed", failed.getMessage() == null ? failed.toString() : failed.getMessage());
        }
    }

    /** Receives Android's reply to the install and reports it. */
    public static final class Status extends BroadcastReceiver {
        @Override public void onReceive(final Context context, final Intent intent) {
            // A missing status reads as STATUS_FAILURE and falls to the default branch.
            final int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            final String text = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
            switch (status) {
                case PackageInstaller.STATUS_SUCCESS:
                    report("installed", null);
                    break;
                case PackageInstaller.STATUS_PENDING_USER_ACTION: // Android asks the user to confirm the install
                    final Intent confirm = SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE
                        ? intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class)
                        : intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (confirm == null) {
                        report("failed", "Android didn’t ask to confirm.");
                    } else {
                        try {
                            // A receiver's context isn't an activity, so the confirmation screen
                            // needs a new task. Confirming is reported only once it has started.
                            context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (final RuntimeException refused) {
                            report("failed", "Android couldn’t ask to confirm.");
                            break;
                        }
                        report("confirming", null);
                    }
                    break;
                case PackageInstaller.STATUS_FAILURE_ABORTED:
                    report("cancelled", null);
                    break;
                default: // any other failure
                    // Android's message is used when present; otherwise the text shows the raw
                    // status code.
                    report("failed", text != null ? text : "Android couldn’t install it (" + status + ").");
            }
        }
    }

    private static void report(final String state, final String text) {
        // The field is read once, so a listener replaced between the null check and the call can't
        // turn into null.
        final Listener watcher = listener;
        if (watcher != null) watcher.onStatus(state, text);
    }

    private static Set<String> signers(final PackageInfo package_) {
        final HashSet<String> keys = new HashSet<>();
        // From Android P the current signers of the APK come from signingInfo. A null signingInfo
        // or null array gives an empty set.
        final Signature[] signatures = SDK_INT >= VERSION_CODES.P
            ? (package_.signingInfo == null ? null : package_.signingInfo.getApkContentsSigners())
            : package_.signatures;
        if (signatures != null) for (final Signature signature : signatures) keys.add(signature.toCharsString());
        return keys;
    }

    private static long versionCode(final PackageInfo package_) {
        // From Android P the long version code is read, which also carries the major version in
        // its upper bits.
        return SDK_INT >= VERSION_CODES.P ? package_.getLongVersionCode() : package_.versionCode;
    }

    @SuppressWarnings("deprecation")
    private static PackageInfo own(final Context context, final int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
    }

    /** Whether this is the non-debuggable release package, which updates itself. */
    public static boolean updatesItself(final Context context) {
        // Both conditions must hold, so a debuggable build with the release package name doesn't
        // update itself.
        return RELEASE_PACKAGE.equals(context.getPackageName())
            && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    static final String RELEASE_PACKAGE = "com.mibetro.desktop";

    /** The installed copy's version name, or an empty string. */
    public static String version(final Context context) throws PackageManager.NameNotFoundException {
        final String own = own(context, 0).versionName;
        return own == null ? "" : own;
    }
}
