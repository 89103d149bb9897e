package app.rating;

/** Told the 0-based index of the star the user tapped. */
public interface RateListener {
    void onRate(int rating);
}
