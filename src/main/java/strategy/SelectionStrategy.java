package strategy;

import java.util.ArrayList;

/** Picks from the app wall's gifts: one gift, a list, or null. */
public interface SelectionStrategy {
    Object select(ArrayList gifts);
}
