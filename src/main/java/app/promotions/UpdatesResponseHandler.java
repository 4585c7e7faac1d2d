/*
 * Handles the promotions update response. When the server reports a version newer than the stored
 * one, it prepares the picture folders, downloads every listed picture in parallel and waits for
 * all of them, recording the new version only if each download succeeded. The manager's
 * activeRequests count, guarded by stateLock, links the steps: it is raised by the number of
 * pictures, lowered by each PictureDownloadHandler, and this handler waits on the lock until it
 * reaches zero. A picture that came back 404 shortens the delay passed to scheduleNextCheck.
 */
package app.promotions;

import app.net.retry.RetryListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.velnedex.promotions.UpdatesDataModel;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public final class UpdatesResponseHandler implements RetryListener.ResponseHandler {
    public final PromotionManager manager;

    @Override
    public final int handle(Net.HttpResponse response) {
        boolean picturesReady = true;
        PromotionManager promotionManager = this.manager;
        synchronized (promotionManager.stateLock) {
            // Releases the count held for this update request itself, whatever its status.
            promotionManager.activeRequests--;
        }
        if (response.getStatus().getStatusCode() == 200) {
            UpdatesDataModel dataModelFromJson =
                    UpdatesDataModel.getUpdatesDataModelFromJson(response.getResultAsString());
            // manager.version is the text VersionRequestBuilder read from picturesVersion.txt, or
            // 0 when that file is absent, and it must parse as an integer. Stored 3 and server 4
            // start an update; stored 4 and server 4 do not.
            boolean hasNewerVersion = Integer.valueOf(promotionManager.version) < dataModelFromJson.version;
            if (hasNewerVersion) {
                boolean dirsReady;
                boolean dirReady;
                boolean deleted;
                FileHandle fileHandle = Gdx.files.local("promotions/pictures/");
                // dirsReady turns false at the first failed mkdir, mkdirs or delete and stays
                // false, since each later step checks it first.
                if (fileHandle.exists()) {
                    dirsReady = true;
                } else {
                    dirsReady = fileHandle.file().mkdir();
                }
                // empty or create the folder of every app with updated pictures
                if (dirsReady) {
                    for (String appName : dataModelFromJson.picsToUpdate.keySet()) {
                        File file = Gdx.files.local(
                                "promotions/pictures/" + appName).file();
                        // An app name from the server is used only when its folder resolves inside
                        // the pictures folder; any other is skipped without touching the disk.
                        if (!isInsideFolder(Gdx.files.local("promotions/pictures/").file(), file)) {
                            continue;
                        }
                        if (file.exists()) {
                            for (File picture : file.listFiles()) {
                                if (picture.exists()) {
                                    if (!dirsReady || !picture.delete()) {
                                        deleted = false;
                                    } else {
                                        deleted = true;
                                    }
                                    dirsReady = deleted;
                                }
                            }
                            dirReady = dirsReady;
                        } else {
                            if (!dirsReady || !file.mkdirs()) {
                                dirReady = false;
                            } else {
                                dirReady = true;
                            }
                        }
                        dirsReady = dirReady;
                    }
                }
                // remove folders of apps that are no longer promoted
                if (dirsReady) {
                    // Folders of apps missing from appNames are emptied and removed; as above, the
                    // first failure makes every later step report failure.
                    Array<String> array = dataModelFromJson.appNames;
                    boolean cleanedUp = true;
                    for (File appFolder : Gdx.files.local(
                            "promotions/pictures/").file().listFiles()) {
                        if (!array.contains(appFolder.getName(), false)) {
                            File[] listFiles = appFolder.listFiles();
                            boolean filesDeleted = cleanedUp;
                            for (File picture : listFiles) {
                                if (picture.exists()) {
                                    if (!filesDeleted || !picture.delete()) {
                                        filesDeleted = false;
                                    }
                                }
                            }
                            cleanedUp = (!filesDeleted || !appFolder.delete()) ? false : true;
                        }
                    }
                    picturesReady = cleanedUp;
                } else {
                    // When folder preparation fails, no download starts and no next check is
                    // scheduled here.
                    picturesReady = false;
                }
            } else {
                // When the server version is not newer, nothing is downloaded and the next check is
                // scheduled for the default delay.
                picturesReady = false;
                promotionManager.scheduleNextCheck(86400000);
            }
            if (picturesReady) {
                if (dataModelFromJson.picsToUpdate.keySet().size() > 0) {
                    int totalPictures = 0;
                    for (String appName : dataModelFromJson.picsToUpdate.keySet()) {
                        totalPictures += dataModelFromJson.picsToUpdate.get(appName).size;
                    }
                    synchronized (promotionManager.stateLock) {
                        // The count is raised for all pictures before any download starts, so a
                        // download that finishes early cannot bring it to zero while others are
                        // still queued.
                        promotionManager.activeRequests += totalPictures;
                    }
                    LinkedList<RetryListener> createdRequests = new LinkedList<>();
                    for (String appName : dataModelFromJson.picsToUpdate.keySet()) {
                        for (String pictureName : dataModelFromJson.picsToUpdate.get(appName)) {
                            RetryListener retryListener = new RetryListener(
                                    new PictureRequestBuilder(promotionManager, appName, pictureName),
                                    new PictureDownloadHandler(promotionManager, appName, pictureName));
                            createdRequests.add(retryListener);
                            // Starts are posted to the render thread; the wait below relies on
                            // this handler not running on that thread, or the posted starts could
                            // not run.
                            Gdx.app.postRunnable(() -> retryListener.start());
                        }
                    }
                    // wait until every picture download has finished
                    synchronized (promotionManager.stateLock) {
                        // Each PictureDownloadHandler decrements the count and notifies; the loop
                        // checks the count again, so an interrupt or an early wake-up only resumes
                        // waiting.
                        while (promotionManager.activeRequests > 0) {
                            try {
                                promotionManager.stateLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Iterator<RetryListener> it = createdRequests.iterator();
                    boolean allDownloaded = true;
                    long nextCheckDelay = 86400000;
                    while (it.hasNext()) {
                        // Example: results 200, 404, 200 give allDownloaded false and a delay of
                        // 300000, so the version file keeps the old value and the next check
                        // retries the update. A result other than 200 or 404 also counts as
                        // failure but keeps the longer delay.
                        switch (it.next().result) {
                            case 404:
                                nextCheckDelay = 300000;
                                allDownloaded = false;
                                break;
                            case 200:
                                break;
                            default:
                                allDownloaded = false;
                                break;
                        }
                    }
                    if (allDownloaded) {
                        // The version is written only after every picture succeeded, so a partial
                        // download does not mark the update as done.
                        promotionManager.version = String.valueOf(dataModelFromJson.version);
                        Gdx.files.local("promotions/picturesVersion.txt").writeString(
                                promotionManager.version, false);

                    }
                    promotionManager.scheduleNextCheck(nextCheckDelay);
                } else {
                    // With no pictures to fetch, a newer version is recorded at once.
                    if (Integer.valueOf(promotionManager.version) < dataModelFromJson.version) {
                        promotionManager.version = String.valueOf(dataModelFromJson.version);
                        Gdx.files.local("promotions/picturesVersion.txt").writeString(
                                promotionManager.version, false);

                    }
                    promotionManager.scheduleNextCheck(86400000);
                }
            }
        }
        // Returns the HTTP status of the update response itself, not of the picture downloads; a
        // non-200 response schedules nothing here.
        return response.getStatus().getStatusCode();
    }

    /**
     * Canonical paths resolve .. and links, and the trailing separator stops a sibling such as
     * pictures2 from matching; an IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public UpdatesResponseHandler(PromotionManager promotionManager) {
        this.manager = promotionManager;
    }
}
