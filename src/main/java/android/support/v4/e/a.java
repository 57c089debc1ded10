package android.support.v4.e;

/**
 * The name the api classes and VipPresenter use for the support library's ArrayMap.
 */
public class a<K, V> extends android.support.v4.util.ArrayMap<K, V> {
}
