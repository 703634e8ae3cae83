package app.daldavik;

public interface StatusListener 
{
	void onProgress(final int status);
	void onFinished();
}
