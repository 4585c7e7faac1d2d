/*
 * Keeps a shuffled set of promotion pictures found on disk, each with a texture loaded off the
 * render thread. refreshEntries runs only when the PromotionManager has no requests in flight. It
 * reads the cached list of picture paths, disposes entries whose file is gone and queues a load
 * for each new file on a single-thread executor. Entries are added before their texture exists;
 * TextureLoadTask and TextureCreateTask fill it in later and set loaded.
 */
package app.promotions;

import app.core.GameApp;
import app.core.GameConstants;
import app.skeleton.GameRegistry;
import app.game.GameThreadFactory;
import app.game.TaskGate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.Iterator;
import java.util.concurrent.Executors;

public class PromotionsManager {

    public static PromotionsManager INSTANCE;

    public Array<PictureEntry> entries = new Array<>();
    public int currentIndex;

    public static PromotionsManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PromotionsManager();
            // INSTANCE is set before this call, so the nested getInstance returns it rather than
            // creating another manager.
            PromotionsManager.getInstance().refreshEntries();
        }
        return INSTANCE;
    }

    public void refreshEntries() {
        if (Gdx.app.getVersion() == GameConstants.levelCount) {
            return;
        }

        PromotionManager promotionManager = GameApp.instance.gameTimer;
        if (promotionManager != null) {
            boolean canLoad;
            synchronized (promotionManager.stateLock) {
                // The request count is read under stateLock, the same lock the download handlers
                // hold when they change it.
                canLoad = promotionManager.activeRequests == 0 && TaskGate.canRun();
            }
            if (canLoad) {
                PromotionManager currentManager = GameApp.instance.gameTimer;
                boolean requestsPending = true;
                synchronized (currentManager.stateLock) {
                    if (currentManager.activeRequests <= 0) {
                        requestsPending = false;
                    }
                }

                Array<PictureFile> files = null;
                if (!requestsPending) {
                    FileHandle folder = Gdx.files.local("promotions/pictures/");
                    files = new Array<>();
                    synchronized (currentManager.listLock) {
                        // The disk is scanned only while pendingPromotions is null. Later calls reuse
                        // the cached paths.
                        if (currentManager.pendingPromotions == null) {
                            PromotionManager.collectImages(currentManager.pendingPromotions = new Array<>(), folder);
                        }
                        for (String path : currentManager.pendingPromotions) {
                            files.add(new PictureFile(path));
                        }
                    }
                }

                // An empty or unread file list leaves the current entries and currentIndex
                // untouched.
                if (files != null && files.size > 0) {
                    Iterator<PictureEntry> iterator = entries.iterator();
                    while (iterator.hasNext()) {
                        PictureEntry entry = iterator.next();
                        // contains with false compares by equals, so matching relies on
                        // PictureFile equality of file and app name.
                        if (!files.contains(entry.picture, false)) {
                            entry.dispose();
                            iterator.remove();
                        }
                    }

                    for (PictureFile picture : files) {
                        // PictureEntry equality uses only its picture, so this fresh entry matches
                        // an existing one for the same file and no second load is queued.
                        PictureEntry testEntry = new PictureEntry(picture);
                        if (!entries.contains(testEntry, false)) {
                            Runnable loadTask = new TextureLoadTask(testEntry);

                            if (GameRegistry.executor == null) {
                                GameRegistry.executor = Executors.newSingleThreadExecutor(new GameThreadFactory());
                            }

                            if (!GameRegistry.executor.isTerminated()) {
                                GameRegistry.executor.submit(loadTask);
                            }

                            entries.add(testEntry);
                        }
                    }
                    // Each refresh that found files reorders the entries, and currentIndex
                    // restarts at the first entry of the new order.
                    entries.shuffle();
                    currentIndex = 0;
                }
            }
        }
    }

    /**
     * dispose sets disposed, so a load still in progress skips this entry or releases its decoded
     * data instead of creating a texture.
     */
    public static class PictureEntry implements Disposable {
        public Texture texture;
        public boolean loaded;
        public boolean disposed;
        public PictureFile picture;

        public PictureEntry(PictureFile picture) {
            this.picture = picture;
        }

        @Override
        public void dispose() {
            if (texture != null) {
                texture.dispose();
                texture = null;
            }
            disposed = true;
            loaded = false;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof PictureEntry)) {
                return false;
            }

            PictureEntry other = (PictureEntry) obj;
            if (picture.equals(other.picture)) {
                return true;
            }

            return false;
        }

        @Override
        public int hashCode() {
            return picture.hashCode() * 63;
        }
    }
}
