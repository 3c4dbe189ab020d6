package app.launcher;

import java.util.List;

public final class WeatherResponse extends
        BaseMessage<WeatherResponse, WeatherResponseBuilder> implements
        WeatherResponseOrBuilder {
    private static final WeatherResponse DEFAULT_INSTANCE;
    private int bitField0_;
    private Config config_;
    private pD7i6ac9No4khkX<Forecast> forecasts_;

    @Override
    public final Object dynamicMethod(int code,
                                      Object arg0, Object arg1) {
        switch (code - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects;
                Object[] objSrc = new Object[]{"", "", Forecast.class, ""};
                objects = objSrc;
                WeatherResponse defaultInstance = DEFAULT_INSTANCE;
                return new bJ6LxJn6R0hnJBaxoJUVhJN134Sfs(defaultInstance, "", objects);
            case 3:
                return new WeatherResponse();
            case 4:
                return new WeatherResponseBuilder(4);

            case 5:
                return DEFAULT_INSTANCE;
        }

        return null;
    }

    public final Config getConfig() {
        Config config;

        config = this.config_;
        if (config == null) {
            config = Config.getDefaultInstance();
        }
        return config;
    }

    public static WeatherResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final List<Forecast> getForecastsList() {
        return this.forecasts_;
    }

    static {

        WeatherResponse weatherResponse;

        weatherResponse =
                new WeatherResponse();
        DEFAULT_INSTANCE = weatherResponse;
        BaseMessage.registerDefaultInstance(WeatherResponse.class, weatherResponse);
    }

    {
        this.forecasts_ = (pD7i6ac9No4khkX<Forecast>) (pD7i6ac9No4khkX) ProtobufLists.EMPTY_LIST;
    }
}
