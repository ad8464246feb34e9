package core

import di.ConfigPresenterFactory
import presenter.ConfigPresenter

/** What the first activity start loads the portal config with. */
class CmpStarter(val loader: () -> ConfigPresenter = ConfigPresenterFactory)
