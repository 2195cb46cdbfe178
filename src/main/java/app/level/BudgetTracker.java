/*
 * Keeps a step counter in the Budget taken from SaveData; load must run first, and increment
 * raises step by one but never past 1000.
 */
package app.level;

import app.save.SaveData;
import app.model.data.Budget;

public class BudgetTracker {
    public static final BudgetTracker INSTANCE = new BudgetTracker();
    public Budget budget;

    public static BudgetTracker getInstance() { return INSTANCE; }

    public int getStep(){ return budget.step; }

    public void load(SaveData data) {
        budget = data.achievements;
    }

    public void increment() {
        budget.step++;
        if (budget.step > 1000) {
            budget.step = 1000;
        }
    }
}
