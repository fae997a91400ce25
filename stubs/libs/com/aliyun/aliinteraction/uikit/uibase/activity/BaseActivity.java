/** Stand-in for the live SDK's base screen (no registry serves the SDK): after onCreate it asks for the named permissions, then runs the granted or guidance action. */
package com.aliyun.aliinteraction.uikit.uibase.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aliyun.aliinteraction.common.base.util.Utils;

public abstract class BaseActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST_CODE = 1001;

    protected Context context;

    protected abstract String[] parsePermissionArray();

    protected abstract Runnable asPermissionGrantedAction();

    protected abstract Runnable asPermissionGuidanceAction();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String[] permissions = parsePermissionArray();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        asPermissionGrantedAction().run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        if (grantResults.length == 0) {
            asPermissionGuidanceAction().run();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                asPermissionGuidanceAction().run();
                return;
            }
        }
        asPermissionGrantedAction().run();
    }

    protected boolean isActivityValid() {
        return Utils.isActivityValid(this);
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
