package app.launcher;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.util.List;

/**
 * The weather service's answer (protobuf lite): 1 the forecasts, the current one first, and 2 its config, which names
 * the units the temperatures are in.
 */
public final class WeatherResponse extends
        GeneratedMessageLite<WeatherResponse, WeatherResponse.WeatherResponseBuilder> implements
        WeatherResponseOrBuilder {
    private static final WeatherResponse DEFAULT_INSTANCE;
    private int bitField0_;
    private Config config_;
    private Internal.ProtobufList<Forecast> forecasts_;
    private static volatile Parser<WeatherResponse> PARSER;

    @Override
    protected final Object dynamicMethod(MethodToInvoke method,
                                      Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects;
                Object[] objSrc = new Object[]{"bitField0_", "forecasts_", Forecast.class, "config_"};
                objects = objSrc;
                WeatherResponse defaultInstance = DEFAULT_INSTANCE;
                // proto3, two fields (1 and 2), one has-bit word, one repeated: 1 a message list, 2 a message with has-bit 0.
                return newMessageInfo(defaultInstance, "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002\u1009\u0000", objects);
            case 3:
                return new WeatherResponse();
            case 4:
                return new WeatherResponseBuilder(4);

            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<WeatherResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (WeatherResponse.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                        parser = PARSER;
                    }
                }
                return parser;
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

    public static WeatherResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static WeatherResponseBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /** Builds an answer: its config and forecasts. */
    public static final class WeatherResponseBuilder extends GeneratedMessageLite.Builder<WeatherResponse, WeatherResponseBuilder>
            implements WeatherResponseOrBuilder {
        WeatherResponseBuilder(int unused) {
            super(DEFAULT_INSTANCE);
        }

        public WeatherResponseBuilder setConfig(Config config) {
            copyOnWrite();
            instance.config_ = config;
            instance.bitField0_ |= 1;
            return this;
        }

        public WeatherResponseBuilder addForecasts(Forecast forecast) {
            copyOnWrite();
            if (!instance.forecasts_.isModifiable()) {
                instance.forecasts_ = GeneratedMessageLite.mutableCopy(instance.forecasts_);
            }
            instance.forecasts_.add(forecast);
            return this;
        }
    }

    /** The answer's config: 1 the units of its temperatures, "metric" (Celsius) or "imperial" (Fahrenheit). */
    public static final class Config extends GeneratedMessageLite<Config, Config.Builder> {
        private static final Config DEFAULT_INSTANCE = new Config();
        private String units_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(Config.class, DEFAULT_INSTANCE);
        }

        public static Config getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public String getUnits() {
            return units_;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Config();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", new Object[]{"units_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    return new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                default:
                    return null;
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Config, Builder> {
            Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setUnits(String units) {
                copyOnWrite();
                instance.units_ = units;
                return this;
            }
        }
    }

    /**
     * A forecast: 1 the temperature in the config's units, 2 the condition's id, 3 its description and 4 its icon code
     * (day "d" or night "n" last), as WeatherManager.WeatherCondition holds them.
     */
    public static final class Forecast extends GeneratedMessageLite<Forecast, Forecast.Builder> {
        private static final Forecast DEFAULT_INSTANCE = new Forecast();
        private float temperature_;
        private int conditionId_;
        private String description_ = "";
        private String icon_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(Forecast.class, DEFAULT_INSTANCE);
        }

        public float getTemperature() {
            return temperature_;
        }

        public int getConditionId() {
            return conditionId_;
        }

        public String getDescription() {
            return description_;
        }

        public String getIcon() {
            return icon_;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Forecast();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0001\u0002\u0004\u0003\u0208\u0004\u0208",
                            new Object[]{"temperature_", "conditionId_", "description_", "icon_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    return new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                default:
                    return null;
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Forecast, Builder> {
            Builder() {
                super(DEFAULT_INSTANCE);
            }

            public Builder setTemperature(float temperature) {
                copyOnWrite();
                instance.temperature_ = temperature;
                return this;
            }

            public Builder setCondition(int id, String description, String icon) {
                copyOnWrite();
                instance.conditionId_ = id;
                instance.description_ = description;
                instance.icon_ = icon;
                return this;
            }
        }
    }

    static {

        WeatherResponse weatherResponse;

        weatherResponse =
                new WeatherResponse();
        DEFAULT_INSTANCE = weatherResponse;
        GeneratedMessageLite.registerDefaultInstance(WeatherResponse.class, weatherResponse);
    }

    {
        this.forecasts_ = emptyProtobufList();
    }
}
