// Stand-in for the SDK's configuration: the stand-in runs outside preview mode, with campaign filtering on.
package abbi.io.abbisdk;

public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    private boolean previewMode;
    private boolean filteringDisabled;

    public static SdkConfig getInstance() {
        return instance;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public boolean isFilteringDisabled() {
        return filteringDisabled;
    }
}
