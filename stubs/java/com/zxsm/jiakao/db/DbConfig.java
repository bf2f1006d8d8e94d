/* Stand-in for the exam practice module's database settings (the maker's practice module can't be had): nothing in the app reads them. */
package com.zxsm.jiakao.db;

import android.content.Context;

public class DbConfig {
    public DbConfig(Context context) {
    }
}
