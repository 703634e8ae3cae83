/*
 * Opens a URLConnection on its own thread. run stores either the connection or the exception that
 * stopped it in result, and result stays null if cancelled was set before the thread ran.
 */
package net.velmerix;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public final class UrlConnectionFetcher extends Thread {
    public static final int IDLE = 0;
    public final URL url;
    public volatile boolean cancelled=false;
    // Holds the opened URLConnection, or the IOException that stopped it
    public volatile Object result;

    public UrlConnectionFetcher(URL url) {
        this.url = url;
    }

    
    public final synchronized void setResult(Object result)
    {
        this.result=result;
    }
    


    @Override
    public final void run() {
        if (cancelled) return;
        try {
            URLConnection connection = this.url.openConnection(); 
            synchronized(this) {this.result=connection;}
        } catch (IOException e) {
            setResult(e);
        } catch (Exception e) {
        	// Wrapping other exceptions keeps result either a URLConnection or an IOException.
        	setResult(new IOException(e));            
        }
    }

}
