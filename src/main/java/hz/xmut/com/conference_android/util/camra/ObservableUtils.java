/*
 * Wraps image loading in RxJava 1 observables: a file path is decoded to a Bitmap sized to an
 * ImageView, and a gallery Uri is first turned into a path and then decoded the same way. No
 * scheduler is chosen here, so the work runs on the subscribing thread.
 */
package hz.xmut.com.conference_android.util.camra;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ObservableUtils {


    /**
     * 加载图片bitmap
     */
    public static Observable<Bitmap> loadPictureBitmap(Context context, String path, ImageView imageView) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // The view's width and height are read at subscription, not when the Observable is
                // built, and may still be zero before layout.
                Bitmap bitmap = BitmapUtils.decodeFileBitmap(context, path, imageView.getWidth(), imageView.getHeight());
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 加载相册bitmap
     */
    public static Observable<Bitmap> loadGalleryBitmap(final Context context, Uri uri, final ImageView imageView) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String path = CameraUtils.uriConvertPath(context, uri);
                subscriber.onNext(path);
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<String, Observable<Bitmap>>() {
            @Override
            public Observable<Bitmap> call(String s) {
                // Each path yields one Bitmap, so the chain emits one item, then completes.
                return loadPictureBitmap(context, s, imageView);
            }
        });
    }


}
