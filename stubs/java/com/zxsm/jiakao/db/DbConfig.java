/* Stand-in for the exam practice module's database settings: stores the practice database's version. */
package com.zxsm.jiakao.db;

import android.content.Context;

public class DbConfig {
    public DbConfig(Context context) {
        context.getSharedPreferences("jiakao_db", Context.MODE_PRIVATE).edit()
                .putInt("db_version", DatabaseHelper.VERSION).apply();
    }
}
