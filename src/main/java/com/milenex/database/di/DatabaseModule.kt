/*
 * Gives Hilt one app-wide HTDatabase that Room builds under a fixed file name, with the three
 * migrations registered. An installed database at version 1, 2 or 3 is then upgraded in steps when
 * it opens.
 */
package com.milenex.database.di

import android.content.Context
import androidx.room.Room
import com.milenex.database.HTDatabase
import com.milenex.database.migration.MIGRATION_1_2
import com.milenex.database.migration.MIGRATION_2_3
import com.milenex.database.migration.MIGRATION_3_4
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

        @Provides
        @Singleton
        fun providesHTDatabase(
            @ApplicationContext context: Context,
        ): HTDatabase = Room.databaseBuilder(
            context,
            HTDatabase::class.java,
            "HiddenTagX-database",
        )
            .addMigrations(MIGRATION_1_2)
            .addMigrations(MIGRATION_2_3)
            .addMigrations(MIGRATION_3_4)
            .build()

}
