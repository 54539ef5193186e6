/*
 * Adapts image loading callbacks to binding commands: a failure hands the exception to one command
 * and a ready resource triggers another. Each command's result becomes the listener's return
 * value, and a missing command makes that callback return false.
 */
package com.didi.app.nova.skeleton.mvvm.support.adapters;

import com.didi.app.nova.skeleton.image.ImageRequestListener;
import com.didi.app.nova.skeleton.mvvm.support.command.FuncCommand0;
import com.didi.app.nova.skeleton.mvvm.support.command.FuncCommand1;
import com.didi.hotpatch.Hack;

/**
 * Has no members of its own; holds the image listener adapter that runs binding commands.
 */
public final class ImageBindings {
    static final class ImageCommandListener implements ImageRequestListener {
        /**
         * Either command may be null; each callback checks its own before running it.
         */
        final FuncCommand1 onFailureCommand;
        final FuncCommand0 onSuccessCommand;

        ImageCommandListener(FuncCommand1 failureCommand, FuncCommand0 successCommand) {
            onFailureCommand = failureCommand;
            onSuccessCommand = successCommand;
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable throwable) {
                }
            }
        }


        /**
         * 图片加载失败回调
         *
         * @param e 异常信息,加载失败的异常
         */
        @Override
        public boolean onException(Exception e, boolean isFirstResource) {
            // Only the exception is passed on; isFirstResource is dropped, and the command's
            // result is cast to boolean.
            return onFailureCommand != null ? (boolean) onFailureCommand.invoke(e) : false;
        }

        /**
         * 图片加载完成回调
         */
        @Override
        public boolean onResourceReady(boolean isFirstResource, boolean isMemoryCache) {
            // Boolean.TRUE.equals makes a null or non-Boolean result read as false, so only an
            // exact TRUE returns true.
            return onSuccessCommand != null ? Boolean.TRUE.equals(onSuccessCommand.invoke()) : false;
        }
    }
}
