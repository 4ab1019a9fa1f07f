/*
 * Process-wide holder that creates the chosen EnvironmentConfig by reflection on first use and
 * then hands back that same object. setEnvironmentClass must be called before the first
 * getEnvironment; once an instance exists, later class changes do not replace it.
 */
package app.env;

public class EnvironmentManager {
    private Class<? extends EnvironmentConfig> environmentClass;
    private EnvironmentConfig environment;

    public static EnvironmentManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setEnvironmentClass(Class<? extends EnvironmentConfig> clazz) {
        this.environmentClass = clazz;
    }

    public EnvironmentConfig getEnvironment() {
        if (environment == null) {
            synchronized (EnvironmentManager.class) {
                if (environment == null) {
                    if (environmentClass == null) {
                        throw new IllegalArgumentException("请先调用setEnvironmentClass方法");
                    }
                    try {
                        // Needs a public no-argument constructor; if creation throws, the trace is
                        // printed, null is returned and the next call tries again.
                        environment = environmentClass.newInstance();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return environment;
    }

    private EnvironmentManager() {
    }

    private static class InstanceHolder {
        private static EnvironmentManager instance = new EnvironmentManager();
    }


}
