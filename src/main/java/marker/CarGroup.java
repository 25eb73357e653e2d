package marker;

/** Told how far the taxi overview sheet covers the map from below, in pixels, as the sheet slides. */
public interface CarGroup {
    void setCollapseOffset(int offset);
}
