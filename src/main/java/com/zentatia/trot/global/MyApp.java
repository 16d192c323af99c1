/*
 * Keeps one static LinkArray shared across the process alongside per-instance lists, and installs
 * MultiDex before the application is created.
 */
package com.zentatia.trot.global;

import android.app.Application;
import android.content.Context;

import arrays.GroupArray;
import arrays.SpcArray;

import data.entity.GroupEntity;

import com.zentatia.trot.model.arr.LinkArray;
import com.zentatia.trot.model.dataVo.LinkVo;

import androidx.multidex.MultiDex;

public class MyApp extends Application
{
	public static final LinkArray sharedLinks = new LinkArray();
	public final LinkArray linkList = new LinkArray();
	public final LinkArray wholeLinkArr = new LinkArray();

	public final GroupArray wholeGroupArr = new GroupArray();
	public final SpcArray wholeSpcArr = new SpcArray();
	public GroupEntity mediationSdk = null;

	/**
	 * Appends the shared LinkVo objects themselves and does not clear to first, so calling this
	 * twice adds each entry twice.
	 */
	public static void copyLinksTo( LinkArray to ) {
		int i;
		for( i = 0; i < sharedLinks.size(); ++i ) {
			to.add( sharedLinks.get(i) );
		}
	}

	public static void replaceLinks( LinkArray from ) {
		int i;
		LinkVo link;
		// Clearing first makes this a full replacement. Each stored item is a new LinkVo filled by
		// copyFrom, not the caller's object.
		sharedLinks.clear();
		for( i = 0; i < from.size(); ++i ) {
			link = from.get(i);
			final LinkVo vo = new LinkVo();
			vo.copyFrom( link );
			sharedLinks.add( vo );
		}
	}

	@Override
	public final void onCreate() {
		super.onCreate();
	}

	@Override
	public final void attachBaseContext( Context base ) {
		super.attachBaseContext( base );
		MultiDex.install( this );
	}

}
