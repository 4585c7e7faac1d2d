/*
 * Maps asset names to libGDX internal file handles under the raw resource folder, so "x.png"
 * resolves to "../../src/allScreens/res/raw/x.png".
 */
package c.g.a.a.d1.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

public final class InternalFileResolver implements FileHandleResolver {

	public static final InternalFileResolver instance = new InternalFileResolver();

	@Override
	public final FileHandle resolve( final String fileName ) {
		return Gdx.files.internal( "../../src/allScreens/res/raw" + "/" + fileName );
	}
}
