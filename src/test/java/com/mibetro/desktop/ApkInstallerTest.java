/*
 * Drives ApkInstaller under Robolectric, with the app's own package info and fake archive info set
 * through the package manager's shadow. setUp makes one install fail so its listener collects
 * every later report into reports, then gives the app build 5, version name 1.5 and the signer
 * key. The tests feed installNow archives that differ from an acceptable one, hand Status
 * installer replies directly, and check the permission and version helpers. Each report is read
 * back through take, which requires exactly one to be waiting.
 */
package com.mibetro.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();
    /**
     * The listener appends from the install thread, so every read and write of this list, here and
     * in take, locks on it.
     */
    private final List<String> reports = new ArrayList<>();
    private final Signature key = new Signature("0a0b0c");

    @Before public void setUp() throws Exception {
        // Counted down by the first report, so the await returns as soon as the refusal arrives;
        // after five seconds the test fails instead of hanging.
        final CountDownLatch done = new CountDownLatch(1);
        // A file Android can't read is refused on the install thread, and the listener set there
        // stays for installNow and Status.
        ApkInstaller.install(app, apk("none.apk").getPath(), (state, text) -> {
            synchronized (reports) { reports.add(state + ": " + text); }
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("refused: The download isn’t an app Android can read.", take());
        // Changed in place, so the checks below see build 5, version name 1.5 and a single
        // signature, key.
        final PackageInfo own = shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName());
        own.setLongVersionCode(5);
        own.versionName = "1.5";
        own.signingInfo = signing(key);
    }

    @Test public void installRefusesForeignOrOlderArchivesAndCommitsANewerOne() throws Exception {
        // The acceptable archive is this package, build 6, minSdk 21, signed by key; each case
        // changes one of these: another package, an equal build 5, a minSdk of 99, another
        // signature, no signing info.
        refused("other", 6, 21, key, "The download is other, not ");
        refused(app.getPackageName(), 5, 21, key, "The download isn’t newer than this version.");
        refused(app.getPackageName(), 6, 99, key, "This version needs a newer Android.");
        refused(app.getPackageName(), 6, 21, new Signature("0d0e"), "The download isn’t signed with ");
        refused(app.getPackageName(), 6, 21, null, "The download isn’t signed with ");

        // This archive passes every check above, so installNow goes on to a commit.
        final File file = archive(app.getPackageName(), 6, 21, key);
        ApkInstaller.installNow(file.getPath(), app);
        // Runs the main-thread work the commit queued, so its reply has reached the listener
        // before take.
        ShadowLooper.idleMainLooper();
        // Robolectric commits the session and replies through Status without a status extra.
        assertEquals("failed: Android couldn’t install it (1).", take());
    }

    @Test public void statusReportsAndroidsReply() {
        // Each onReceive adds one report, read below in order: success is installed, a pending
        // reply with an intent is confirming, one without is failed, aborted is cancelled, a
        // status message replaces the text, and another code such as conflict (5) shows its
        // number.
        final ApkInstaller.Status status = new ApkInstaller.Status();
        status.onReceive(app, reply(PackageInstaller.STATUS_SUCCESS));
        status.onReceive(app, reply(PackageInstaller.STATUS_PENDING_USER_ACTION)
            .putExtra(Intent.EXTRA_INTENT, new Intent("confirm")));
        status.onReceive(app, reply(PackageInstaller.STATUS_PENDING_USER_ACTION));
        status.onReceive(app, reply(PackageInstaller.STATUS_FAILURE_ABORTED));
        status.onReceive(app, reply(PackageInstaller.STATUS_FAILURE_STORAGE).putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "full"));
        status.onReceive(app, reply(PackageInstaller.STATUS_FAILURE_CONFLICT));
        // relayStatus goes to the same listener, so it lands last in the list.
        ApkInstaller.relayStatus("downloading", "half");
        assertEquals("[installed: null, confirming: null, failed: Android didn’t ask to confirm., cancelled: null, "
            + "failed: full, failed: Android couldn’t install it (5)., downloading: half]", reports.toString());
        // The intent from the confirming reply is started as an activity.
        assertEquals("confirm", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test public void canInstallAndAskToInstall() {
        // canInstall follows the package manager's answer on requesting installs, both ways.
        shadowOf(pm).setCanRequestPackageInstalls(false);
        assertFalse(ApkInstaller.canInstall(app));
        shadowOf(pm).setCanRequestPackageInstalls(true);
        assertTrue(ApkInstaller.canInstall(app));
        ApkInstaller.askToInstall(app);
        final Intent settings = shadowOf(app).getNextStartedActivity();
        // askToInstall opens the unknown-sources settings for this package's own URI.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.mibetro.desktop", settings.getDataString());
    }

    @Test public void versionCalls() throws Exception {
        // build is the long version code set in setUp, and version the version name.
        assertEquals(5, ApkInstaller.build(app));
        assertEquals("1.5", ApkInstaller.version(app));
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).versionName = null;
        // A null version name comes back as an empty string.
        assertEquals("", ApkInstaller.version(app));
        assertTrue(ApkInstaller.updatesItself(app));
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // A debuggable build doesn't update itself.
        assertFalse(ApkInstaller.updatesItself(app));
    }

    /**
     * take follows installNow with no wait, so each refusal must be reported before installNow
     * returns.
     */
    private void refused(String name, long version, int minSdk, Signature signer, String why) throws Exception {
        ApkInstaller.installNow(archive(name, version, minSdk, signer).getPath(), app);
        final String report = take();
        assertTrue(report, report.startsWith("refused: " + why));
    }

    private File archive(String name, long version, int minSdk, Signature signer) throws Exception {
        // The name joins package, build and minSdk, so each case has its own path, for example
        // other621.apk.
        final File file = apk(name + version + minSdk + ".apk");
        final PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.setLongVersionCode(version);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.minSdkVersion = minSdk;
        info.signingInfo = signer == null ? null : signing(signer);
        // Registers the info for this path, so the package manager answers for the archive with
        // it.
        shadowOf(pm).setPackageArchiveInfo(file.getPath(), info);
        return file;
    }

    private File apk(String name) throws Exception {
        final File file = new File(app.getCacheDir(), name);
        // Three bytes are no archive; only the info registered for the path gives it a package, so
        // none.apk in setUp has none.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        return file;
    }

    private static SigningInfo signing(Signature signer) {
        final SigningInfo info = new SigningInfo();
        shadowOf(info).setSignatures(new Signature[] {signer});
        return info;
    }

    private static Intent reply(int status) {
        return new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status);
    }

    private String take() {
        synchronized (reports) {
            // Fails, listing what is waiting, when no report or more than one is waiting, then
            // removes the one there is.
            assertEquals(reports.toString(), 1, reports.size());
            return reports.remove(0);
        }
    }
}
