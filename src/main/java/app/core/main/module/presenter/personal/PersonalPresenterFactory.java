/*
 * Concrete PersonalPresenter that adds nothing; newInstance returns a new instance on each call.
 */
package app.core.main.module.presenter.personal;

import app.core.main.module.contract.personal.PersonalPresenter;

public class PersonalPresenterFactory extends PersonalPresenter {

    public static PersonalPresenterFactory newInstance() {
        return new PersonalPresenterFactory();
    }
}
