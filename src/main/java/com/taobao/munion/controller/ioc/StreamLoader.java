/*
 * Opens named asset streams, hands them to IocBase.load as one resource bundle, and closes them
 * all afterwards, so load must finish reading before it returns.
 */
package com.taobao.munion.controller.ioc;

import android.content.Context;

import com.taobao.munion.base.AssetOpener;
import com.taobao.munion.base.ioc.IocBase;
import com.taobao.munion.base.ioc.ResourceBundle;

import java.io.InputStream;

public class StreamLoader extends IocBase {

    public void loadStreams(final Context c, AssetOpener opener, String... names) throws Exception {
        InputStream[] inputses = null;
        try {
            inputses = new InputStream[names.length];
            for (int i = 0; i < names.length; i++) {
                inputses[i] = opener.openStream(c, names[i]);
            }
            // the bundle is keyed by all names joined together
            StringBuilder sb = new StringBuilder();
            // Names are joined with no separator, so "a" and "b" give "ab", the same as the single
            // name "ab".
            for (String name : names) {
                sb.append(name);
            }
            final InputStream[] tmpInputses = inputses;
            final StringBuilder tmpSb = sb;
            super.load(c, new ResourceBundle() {

                @Override
                public InputStream[] getStreams() {
                    return tmpInputses;
                }

                @Override
                public String getName() {
                    return tmpSb.toString();
                }
            });
        } finally {
            // Runs on success and on failure; if opening fails partway, the slots not yet opened
            // are null and are skipped.
            if (inputses != null) {
                for (InputStream s : inputses) {
                    if (s != null) {
                        s.close();
                    }
                }
            }
        }
    }

}
