/*
 * create sets limit to 1000 and step to 1; clampValues restores those defaults only for values of
 * zero or below.
 */
package app.model.data;

public class Budget {
    public int limit;
    public int step;

    public static Budget create() {
        Budget budget = new Budget();
        budget.limit = 1000;
        budget.step = 1;
        return budget;
    }

    public void clampValues() {
        if (limit <= 0) {
            limit = 1000;
        }
        if (step <= 0) {
            step = 1;
        }
    }
}
