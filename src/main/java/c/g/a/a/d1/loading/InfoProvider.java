/*
 * Forwards app and device queries through static methods to one shared InfoSource. The first call
 * to getProvider installs the built-in mock when no source has been assigned, so a real source
 * must be stored in provider before that call to be used from the start. It can also be replaced
 * later, since every forwarding call reads provider again. The mock answers with fixed placeholder
 * values and opens raw files relative to the internal file root.
 */
package c.g.a.a.d1.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;

import java.io.InputStream;

/** Supplies app and device info, using mock values unless another source has been set.
 */
public class InfoProvider {
	public static MockInfoProvider mockProvider = new MockInfoProvider(InternalFileResolver.instance);
	
	/**
	 * Stays null until it is assigned or until getProvider falls back to mockProvider.
	 */
	public static InfoSource provider;
	
	public static int getVersionCode() {
		return getProvider().getVersionCode();
	}

	public static String getAppVersion() {
		return getProvider().getVersionName();
	}
	
	/**
	 * The returned stream comes straight from the source, and the caller must close it.
	 */
	public static InputStream openRaw(String path) {
		return getProvider().openRawStream(path);
	}

	public interface InfoSource {
		InputStream openRawStream( String path );

		String getInstallerName();

        String getAdvertisingIdLabel();

		boolean isAdTrackingEnabled();

		String getFlavor();

		String getDeviceModel();

		int getSdkLevel();

		String getOsName();

		int getScreenDensity();

		String getLocale();

		String getVersionName();

		int getRetryCount();

		int getVersionCode();

		String getPackageName();
	}
	
	public static class MockInfoProvider implements InfoSource {
		public MockInfoProvider(FileHandleResolver resolver) {
			
		}
		
		@Override
		public InputStream openRawStream( final String path ) {
        	// A path of "a.txt" opens "../../src/allScreens/res/raw/a.txt", and libGDX throws if
        	// that file cannot be read.
        	return Gdx.files.internal("../../src/allScreens/res/raw" + "/" + path).read();
		}
		
		@Override
		public String getInstallerName() {
			return "Unknown";
		}

        @Override
        public String getAdvertisingIdLabel() {
            return "Mockupu advertising id";
        }

		@Override
		public boolean isAdTrackingEnabled() {
			return false;
		}

		@Override
		public String getFlavor() {
			return "mockup";
		}
		
		@Override
		public String getDeviceModel() {
			return "Unknown(Editor)";
		}
		
		@Override
		public int getSdkLevel() {
			return 0;
		}
		
		@Override
		public String getOsName() {
			return "Unknown(Editor)";
		}
		
		@Override
		public int getScreenDensity() {
			return 0;
		}
		
		@Override
		public String getLocale() {
			return "Unknown";
		}
		
		@Override
		public String getVersionName() {
			return "1";
		}
		
		@Override
		public int getRetryCount() {
			return 0;
		}
		
		@Override
		public int getVersionCode() {
			return 1;
		}
		
		@Override
		public String getPackageName() {
			return "example.jewels.mockup";
		}
	}

	public static InfoSource getProvider() {
		if(provider == null){
			provider = mockProvider;
		}
		return provider;
	}
}
