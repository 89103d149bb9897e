/*
 * Gathers the per-area test snapshots into one object for output. The five ad snapshots start as
 * null and are stored by reference through their setters. TestOtherConfigure is created with the
 * object and has no setter. toJson nests each present snapshot's own JSON under an m-prefixed key
 * and skips absent ones. toString prints every slot, including null ones.
 */
package app.testconfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class TestData {
    private TestAdvConfigure testAdvConfigure;
    private TestAppWallConfigure testAppWallConfigure;
    private TestEnterAdConfigure testEnterAdConfigure;
    private TestExitAdConfigure testExitAdConfigure;
    private TestFeatureAdConfigure testFeatureAdConfigure;
    private TestOtherConfigure testOtherConfigure = new TestOtherConfigure();

    /**
     * Returns null until the matching setter has been called.
     */
    public final TestAdvConfigure getTestAdvConfigure() {
        return this.testAdvConfigure;
    }

    public final TestAppWallConfigure getTestAppWallConfigure() {
        return this.testAppWallConfigure;
    }

    public final TestEnterAdConfigure getTestEnterAdConfigure() {
        return this.testEnterAdConfigure;
    }

    public final TestExitAdConfigure getTestExitAdConfigure() {
        return this.testExitAdConfigure;
    }

    public final TestFeatureAdConfigure getTestFeatureAdConfigure() {
        return this.testFeatureAdConfigure;
    }

    /**
     * Never null: the field is built with the object and nothing replaces it.
     */
    public final TestOtherConfigure getTestOtherConfigure() {
        return this.testOtherConfigure;
    }

    /**
     * Keeps the reference, so a later load on that snapshot changes what toJson writes.
     */
    public final void setTestAdvConfigure(TestAdvConfigure testAdvConfigure) {
        this.testAdvConfigure = testAdvConfigure;
    }

    public final void setTestAppWallConfigure(TestAppWallConfigure testAppWallConfigure) {
        this.testAppWallConfigure = testAppWallConfigure;
    }

    public final void setTestEnterAdConfigure(TestEnterAdConfigure testEnterAdConfigure) {
        this.testEnterAdConfigure = testEnterAdConfigure;
    }

    public final void setTestExitAdConfigure(TestExitAdConfigure testExitAdConfigure) {
        this.testExitAdConfigure = testExitAdConfigure;
    }

    public final void setTestFeatureAdConfigure(TestFeatureAdConfigure testFeatureAdConfigure) {
        this.testFeatureAdConfigure = testFeatureAdConfigure;
    }

    /**
     * Each child's toJson is called in turn, so a JSONException from any child aborts the whole
     * result.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        TestAdvConfigure testAdvConfigure = this.testAdvConfigure;
        // An unset snapshot leaves its key out entirely rather than writing a null value.
        if (testAdvConfigure != null) {
            json.put("mTestAdvConfigure", testAdvConfigure.toJson());
        }
        TestAppWallConfigure testAppWallConfigure = this.testAppWallConfigure;
        if (testAppWallConfigure != null) {
            json.put("mTestAppWallConfigure", testAppWallConfigure.toJson());
        }
        TestEnterAdConfigure testEnterAdConfigure = this.testEnterAdConfigure;
        if (testEnterAdConfigure != null) {
            json.put("mTestEnterAdConfigure", testEnterAdConfigure.toJson());
        }
        TestExitAdConfigure testExitAdConfigure = this.testExitAdConfigure;
        if (testExitAdConfigure != null) {
            json.put("mTestExitAdConfigure", testExitAdConfigure.toJson());
        }
        TestFeatureAdConfigure testFeatureAdConfigure = this.testFeatureAdConfigure;
        if (testFeatureAdConfigure != null) {
            json.put("mTestFeatureAdConfigure", testFeatureAdConfigure.toJson());
        }
        TestOtherConfigure testOtherConfigure = this.testOtherConfigure;
        if (testOtherConfigure != null) {
            json.put("mTestOtherConfigure", testOtherConfigure.toJson());
        }
        return json;
    }

    /**
     * Each child goes through StringBuilder.append(Object), which prints "null" for an unset slot
     * and the child's own toString otherwise. The output therefore nests each part's summary
     * inside this one.
     */
    @Override
    public final String toString() {
        TestAdvConfigure testAdvConfigure = this.testAdvConfigure;
        TestAppWallConfigure testAppWallConfigure = this.testAppWallConfigure;
        TestEnterAdConfigure testEnterAdConfigure = this.testEnterAdConfigure;
        TestExitAdConfigure testExitAdConfigure = this.testExitAdConfigure;
        TestFeatureAdConfigure testFeatureAdConfigure = this.testFeatureAdConfigure;
        TestOtherConfigure testOtherConfigure = this.testOtherConfigure;
        StringBuilder sb = new StringBuilder("TestData{mTestAdvConfigure=");
        sb.append(testAdvConfigure);
        sb.append(", mTestAppWallConfigure=");
        sb.append(testAppWallConfigure);
        sb.append(", mTestEnterAdConfigure=");
        sb.append(testEnterAdConfigure);
        sb.append(", mTestExitAdConfigure=");
        sb.append(testExitAdConfigure);
        sb.append(", mTestFeatureAdConfigure=");
        sb.append(testFeatureAdConfigure);
        sb.append(", mTestOtherConfigure=");
        sb.append(testOtherConfigure);
        sb.append("}");
        return sb.toString();
    }
}
