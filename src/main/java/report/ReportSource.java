package report;

/** Where a gift was shown or opened; each source keeps its own counter in the gift table. */
public final class ReportSource {
    private final String name;

    public ReportSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
