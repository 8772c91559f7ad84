package functions;

/**
 * A callback that is handed one value (CityInfoRepository hands it the loaded CityInfo).
 */
public interface ValueCallback2<T> {
    Object invoke(T value);
}
