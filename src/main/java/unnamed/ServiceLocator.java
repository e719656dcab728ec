/*
 * Process-wide registry of shared service objects held in static volatile fields, read through
 * plain getters that return null until the matching setter has run. Most setters ignore null, so
 * through them a registered service can be replaced but never cleared; setAppConfig and
 * setUserToken accept null. Only the module provider has a default: getModuleProvider creates a
 * DefaultModuleProvider on first read. Its getter and setter both synchronize on the class, so
 * creation and replacement cannot interleave. A few methods forward to other classes instead of
 * storing anything.
 */
package unnamed;

public class ServiceLocator {
    /**
     * Volatile, so a value set on one thread is seen by later reads on other threads without
     * locking.
     */
    public static volatile CacheService cacheService;
    public static volatile ChannelFactory channelFactory;
    public static volatile ConnectionManager connectionManager;
    public static volatile DataService dataService;
    public static volatile EventHandler eventHandler;
    public static volatile Gateway gateway;
    public static volatile HostContext appConfig;
    public static boolean initialized;
    public static volatile MessageQueue messageQueue;
    public static volatile ModuleProvider moduleProvider;
    public static volatile Parser parser;
    public static volatile RuleSet ruleSet;
    /**
     * Holds a LocationClient; it is read and written through getTimer and setTimer.
     */
    public static volatile LocationClient timer;
    public static volatile Sink errorSink;
    public static volatile Sink logSink;
    public static volatile boolean debugMode;
    public static volatile Object userToken;

    public static void setEventHandler(EventHandler handler) {
        // Null is ignored here and in the other guarded setters, leaving the previous value in
        // place.
        if (handler != null) {
            eventHandler = handler;
        }
    }

    public static void setParser(Parser parser2) {
        if (parser2 != null) {
            parser = parser2;
        }
    }

    public static void setErrorSink(Sink sink) {
        if (sink != null) {
            errorSink = sink;
        }
    }

    public static void setLogSink(Sink sink) {
        if (sink != null) {
            logSink = sink;
        }
    }

    /**
     * Stores nothing and hands the event straight to Stat.report.
     */
    public static void reportEvent(Event event) {
        Stat.report(event);
    }

    public static void setAppConfig(HostContext conf) {
        // Unguarded: passing null clears the config.
        appConfig = conf;
    }

    public static void setAppKeys(String key, String secret) {
        // The key and secret are forwarded to FileUtils2 and not kept in this class.
        FileUtils2.setAppKey(key);
        FileUtils2.setAppSecret(secret);
    }

    public static Object getUserToken() {
        return userToken;
    }

    public static ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public static LocationClient getTimer() {
        return timer;
    }

    public static DataService getDataService() {
        return dataService;
    }

    public static CacheService getCacheService() {
        return cacheService;
    }

    public static MessageQueue getMessageQueue() {
        return messageQueue;
    }

    public static RuleSet getRuleSet() {
        return ruleSet;
    }

    public static synchronized ModuleProvider getModuleProvider() {
        // The check and the creation happen inside the synchronized method, so concurrent first
        // calls still create only one default.
        if (moduleProvider == null) {
            moduleProvider = new DefaultModuleProvider();
        }
        return moduleProvider;
    }

    public static ChannelFactory getChannelFactory() {
        return channelFactory;
    }

    public static Gateway getGateway() {
        return gateway;
    }

    public static EventHandler getEventHandler() {
        return eventHandler;
    }

    public static Parser getParser() {
        return parser;
    }

    public static Sink getErrorSink() {
        return errorSink;
    }

    public static Sink getLogSink() {
        return logSink;
    }

    public static HostContext getAppConfig() {
        return appConfig;
    }

    /**
     * Accepts null, which clears the token.
     */
    public static void setUserToken(Object token) {
        userToken = token;
    }

    public static void setConnectionManager(ConnectionManager value) {
        if (value != null) {
            connectionManager = value;
        }
    }

    public static void setTimer(LocationClient value) {
        if (value != null) {
            timer = value;
        }
    }

    public static void setDataService(DataService value) {
        if (value != null) {
            dataService = value;
        }
    }

    public static void setCacheService(CacheService value) {
        if (value != null) {
            cacheService = value;
        }
    }


    public static void setListener(Listener listener) {
        // Forwards to Logger; no listener is stored here.
        Logger.setListener(listener);
    }

    public static void setMessageQueue(MessageQueue value) {
        if (value != null) {
            messageQueue = value;
        }
    }

    /**
     * Synchronized on the class like getModuleProvider, so a value set here is never overwritten
     * by a concurrent lazy default.
     */
    public static synchronized void setModuleProvider(ModuleProvider value) {
        if (value != null) {
            moduleProvider = value;
        }
    }

    public static void setChannelFactory(ChannelFactory value) {
        if (value != null) {
            channelFactory = value;
        }
    }

    public static void setGateway(Gateway value) {
        if (value != null) {
            gateway = value;
        }
    }

    public static void setRuleSet(RuleSet value) {
        if (value != null) {
            ruleSet = value;
        }
    }
}
