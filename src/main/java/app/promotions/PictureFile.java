/*
 * Identifies a promotion picture by its local file and takes the app name from the parent folder,
 * so promotions/pictures/foo/a.png gives foo.
 */
package app.promotions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class PictureFile {
    public final FileHandle file;
    public final String appName;

    public PictureFile(String fullPath) {
        file = Gdx.files.local(fullPath);
        appName = file.parent().name();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if(!(obj instanceof PictureFile)) {
            return false;
        }

        PictureFile other = (PictureFile) obj;
        return file.equals(other.file) && appName.equals(other.appName);
    }


    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal pictures share a hash code.
        return file.hashCode() * 527 * 31 * appName.hashCode();
    }
}
