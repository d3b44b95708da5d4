/*
 * Wraps the FCMDB database's fcmListDao for stored notification entries. insert, update, delete
 * and deleteAll each start a new thread that makes one DAO call and swallows any exception, so
 * callers return at once and learn neither the result nor any failure. Because each call gets its
 * own thread, calls made back to back have no guaranteed order. selectFcmList instead queries on
 * the caller's thread and caches the result in a public field.
 */
package com.milenex.smarthologram.db.fcm;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.util.List;

public class PromotionListViewModel extends ViewModel {

    /**
     * Holds the last result of selectFcmList; the write methods do not refresh it.
     */
    public List<FcmListDB> fcmListDB;

    /*Fcm 데이타 insert*/
    public void insert(Context context, String promotionLink, boolean isAlreadyPart, String promotionTitle, String promotionBody) {
        // The instance is fetched on the caller's thread and captured by the local Runnable class
        // below.
        FCMDB db = FCMDB.getInstance(context);

        class InsertRunnable implements Runnable {

            @Override
            public void run() {
                try{
                    // Builds a new row from the four arguments; any other fields keep their
                    // defaults.
                    FcmListDB fcmListDB = new FcmListDB();
                    fcmListDB.link = promotionLink;
                    fcmListDB.isAlreadyPart = isAlreadyPart;
                    fcmListDB.promotionBody = promotionBody;
                    fcmListDB.promotionTitle = promotionTitle;
                    db.fcmListDao().insertAll(fcmListDB);
                }catch (Exception e){

                }
            }
        }
        InsertRunnable insertRunnable = new InsertRunnable();
        Thread insertThread = new Thread(insertRunnable);
        insertThread.start();
    }

    /*수정*/
    public void update(Context context, String promotionLink, boolean isAlreadyPart) {

        FCMDB db = FCMDB.getInstance(context);
        /*수정할 수 있게 만들어줌*/
        class UpdateRunnable implements Runnable{

            @Override
            public void run() {
                try{
                    // Passes the link and the new flag to the DAO's update, on the background
                    // thread.
                    db.fcmListDao().update(promotionLink, isAlreadyPart);
                }catch (Exception e){

                }
            }
        }

        UpdateRunnable updateRunnable = new UpdateRunnable();
        /*작업 실행*/
        Thread updateThread = new Thread(updateRunnable);
        updateThread.start();
    }

    /* 삭제*/
    public void delete(Context context, String promotionLink ){
        FCMDB db = FCMDB.getInstance(context);

        class DeleteRunnable implements Runnable{

            @Override
            public void run() {
                try{
                    // Deletes through deleteByPath, using the promotion link as the key.
                    db.fcmListDao().deleteByPath(promotionLink);

                }catch (Exception e){

                }

            }
        }

        DeleteRunnable deleteRunnable = new DeleteRunnable();
        Thread deleteThread = new Thread(deleteRunnable);
        deleteThread.start();

    }

    /*fcm list 가져오기*/
    public List<FcmListDB> selectFcmList(Context context){
        FCMDB db = FCMDB.getInstance(context);
        // Runs on the caller's thread, unlike the write methods, and overwrites the cached field
        // before returning it.
        fcmListDB = db.fcmListDao().getAll();
        return fcmListDB;
    }

    /*모두 삭제*/
    public void deleteAll(Context context){
        FCMDB db = FCMDB.getInstance(context);

        class DeleteRunnable implements Runnable{

            @Override
            public void run() {
                try{
                    // Clears every entry through the DAO, off the caller's thread; errors are
                    // dropped.
                    db.fcmListDao().deleteAll();
                }catch (Exception e){

                }
            }

        }
        DeleteRunnable deleteRunnable = new DeleteRunnable();
        Thread deleteThread = new Thread(deleteRunnable);
        deleteThread.start();
    }

}
