/*
 * Opens files from the app's asset folder through the given Android Context and hands name
 * resolution to the resolver passed in. CertificateInstaller reads its bundled certificate through
 * openAsset.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetResourceLoader
        implements ResourceProvider
{
	public final ResourceProvider fallback;
	public final Context context;




	public AssetResourceLoader(Context ctx, ErrorMessageResolver resolver)
	{
        context = ctx;
		fallback = resolver;
	}



	public InputStream openAsset(String filename)
			throws IOException
	{
		return context.getAssets().open(filename);
	}




	public Context getContext()
	{
		return context;
	}

	@Override
	public String resolve(String name)
	{
		return fallback.resolve(name);
	}
}
