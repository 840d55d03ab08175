/*
 * Bundles a downloader and playlist request builder, both null until assigned elsewhere.
 */
package com.ads.playlist;

final class PlaylistHolder
{
	Downloader downloader			= null;
	PlaylistRequestBuilder builder	= null;
    private Logger logger = Logger.getInstance();

    public PlaylistHolder()
    {
    }
}
