package unnamed;

import java.util.List;

/** The choices a device offers for one setting (label shown, value sent), in the order shown. */
public final class OptionGroup {
    private final List<MenuOption> options;

    public OptionGroup(List<MenuOption> options) {
        this.options = options;
    }

    public List<MenuOption> getOptions() {
        return options;
    }
}
