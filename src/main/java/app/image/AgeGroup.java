package app.image;

import app.events.Listeners;
import app.target.AdTarget;

public final class AgeGroup implements Listeners.Action{

    public AgeGroup(AdTarget.Callback callback, int age) {
    }

    @Override
    public void invoke(Object o) {
        // only checks the listener type
        ((AdTarget) o).getClass();
    }

    public static String toAgeName(int age) {

        switch (age) {
            case 1:
                return "all";
            case 2:
                return "age10";
            case 3:
                return "age20";
            case 4:
                return "age30";
            case 5:
                return "age40";
            case 6:
                return "age50";
            default:
                throw null;
        }
    }

    public static int fromAgeName(String name) {

        if (name != null) {

            if (name.equals("all")) {

                return 1;
            } else if (name.equals("age10")) {

                return 2;
            } else if (name.equals("age20")) {

                return 3;
            } else if (name.equals("age30")) {

                return 4;
            } else if (name.equals("age40")) {

                return 5;
            } else if (name.equals("age50")) {

                return 6;
            } else {

                throw new IllegalArgumentException("No enum constant com.fsn.cauly.Y.i0.b." + name);
            }
        } else {

            throw new NullPointerException("Name is null");
        }
    }
}
