package com.pelvorix.vbox.client.hook.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IContentProvider;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthorityContentProviderHookTest {

    /** A real provider that tells which calling package each call carried. */
    public static class CallerProvider extends ContentProvider {
        static String insertCaller;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"caller"});
            cursor.addRow(new Object[]{getCallingPackage()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            insertCaller = getCallingPackage();
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void hookedQueryReachesTheRealProviderAndStringCallersGetTheAuthority() throws Exception {
        Robolectric.setupContentProvider(CallerProvider.class, "test.hooked");
        Context context = RuntimeEnvironment.getApplication();
        IContentProvider real = context.getContentResolver().acquireContentProviderClient("test.hooked")
                .getLocalContentProvider().getIContentProvider();
        // A clone's calls carry its own package, which the provider refuses; the hook puts the host's in.
        IContentProvider hooked = (IContentProvider)
                new AuthorityContentProviderHook(context, real, context.getPackageName()).getProxyInterface();
        Uri uri = Uri.parse("content://test.hooked/items");

        Cursor cursor = hooked.query(context.getAttributionSource(), uri, null, null, null);
        assertTrue(cursor.moveToFirst());
        // On API 35 query's first argument is an AttributionSource, not a String: it passes unchanged.
        assertEquals(context.getPackageName(), cursor.getString(0));
        // The calls that still take the calling package as a String get the hook's authority.
        hooked.insert("com.example.clone", uri, new ContentValues());
        assertEquals(context.getPackageName(), CallerProvider.insertCaller);
    }
}
