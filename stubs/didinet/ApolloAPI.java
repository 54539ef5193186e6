/*
 * Stand-in for the didinet network SDK's ApolloAPI: the toggle source the engine reads its
 * switches from (the app hands it ApolloWrapper). Only the members the app implements.
 */
package didinet;

public interface ApolloAPI {

    Toggle getToggle(String key);

    interface Toggle {
        Toggle NONE = new Toggle() {
            @Override
            public String getName() {
                return "";
            }

            @Override
            public boolean allow() {
                return false;
            }

            @Override
            public Experiment getExperiment() {
                return Experiment.NONE;
            }

            @Override
            public Integer getLogRate() {
                return 0;
            }
        };

        String getName();

        boolean allow();

        Experiment getExperiment();

        Integer getLogRate();
    }

    interface Experiment {
        Experiment NONE = new Experiment() {
            @Override
            public <T> T getParam(String key, T dft) {
                return dft;
            }

            @Override
            public String getTestKey() {
                return "";
            }
        };

        <T> T getParam(String key, T dft);

        String getTestKey();
    }
}
