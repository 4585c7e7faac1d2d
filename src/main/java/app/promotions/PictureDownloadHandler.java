/*
 * Saves one downloaded promotion picture under promotions/pictures/<app>/<name> and releases its
 * slot in the manager's request count. A target that resolves outside the pictures folder, or a
 * write that fails with an IOException, yields status 2 instead of the HTTP code.
 */
package app.promotions;

import app.net.retry.RetryListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;

public final class PictureDownloadHandler implements RetryListener.ResponseHandler {
    public final PromotionManager manager;
    public final String appName;
    public final String name;

    @Override
    public final int handle(Net.HttpResponse response) {
        PromotionManager promotionManager = this.manager;
        String appName = this.appName;
        String name = this.name;
        int statusCode = response.getStatus().getStatusCode();
        if (response.getStatus().getStatusCode() == 200) {
            byte[] content = (byte[]) response.getResult().clone();
            FileHandle fileHandle = Gdx.files.local(
                    "promotions/pictures/" + appName + '/' + name);
            if (!isInsideFolder(Gdx.files.local("promotions/pictures/").file(), fileHandle.file())) {
                statusCode = 2;
            } else {
                try {
                    fileHandle.writeBytes(content, false);
                } catch (GdxRuntimeException e) {
                    if (e.getCause() instanceof IOException) {
                        // A partly written file is deleted so that a broken picture is not left
                        // for loading.
                        if (fileHandle.exists()) {
                            fileHandle.delete();
                        }
                        statusCode = 2;
                    }
                }
            }
        }
        // The count is decremented and the lock notified for every response, so the thread in
        // UpdatesResponseHandler that waits for the count to reach zero wakes whatever the status.
        synchronized (promotionManager.stateLock) {
            promotionManager.activeRequests--;
            promotionManager.stateLock.notify();
            return statusCode;
        }
    }

    /**
     * Canonical paths resolve .. and links; the trailing separator keeps a sibling such as
     * pictures2 from matching pictures. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public PictureDownloadHandler(PromotionManager promotionManager, String appName, String name) {
        this.manager = promotionManager;
        this.appName = appName;
        this.name = name;
    }
}
